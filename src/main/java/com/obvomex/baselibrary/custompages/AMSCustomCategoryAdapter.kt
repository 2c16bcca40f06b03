/*
 * Shows a tree of AMSPageListValue as a flat list of rows, each paired with its depth. Rows start
 * as the top-level items at depth 0. Toggling a row either inserts its children right after it at
 * depth plus one, or removes the run of deeper rows that follows it. Open state is therefore read
 * from the list itself and never stored separately. Row taps go to the listener's onItemClick, and
 * arrow taps toggle.
 */
package com.obvomex.baselibrary.custompages

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Category, page or tag rows; a row with sub-items opens and closes them from its arrow. */
class AMSCustomCategoryAdapter(items: List<AMSPageListValue>, var listener: AMSCustomPageListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each entry pairs an item with its depth; the given items all start at depth 0.
     */
    private val rows = items.map { it to 0 }.toMutableList()

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = AMSRowHolder(AMSListRow(parent.context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as AMSListRow
        val (value, depth) = rows[position]
        // A row counts as open when the next row is deeper. For example, with rows [A at 0, B at
        // 1], A shows the down arrow.
        val open = position + 1 < rows.size && rows[position + 1].second > depth
        row.bind(value.itemTitle, null, null, if (value.childList.isNullOrEmpty()) null else if (open) "▾" else "▸")
        // Start padding grows by two gaps per level: depth 0 gets 1 gap, depth 1 gets 3.
        row.setPaddingRelative(row.gap * (1 + 2 * depth), row.gap, row.gap, row.gap)
        row.setOnClickListener(AMSCustomCategoryClickListener(position, value, this, 0))
        row.action.setOnClickListener(AMSCustomCategoryClickListener(position, value, this, 1))
    }

    private fun toggle(position: Int) {
        val depth = rows[position].second
        var end = position + 1
        // Finds the end of the deeper run, so closing a row also removes any grandchildren that
        // were open beneath it.
        while (end < rows.size && rows[end].second > depth) end++
        if (end > position + 1) rows.subList(position + 1, end).clear()
        else rows.addAll(position + 1, rows[position].first.childList.orEmpty().map { it to depth + 1 })
        // A full rebind is needed because every later row shifts and the click listeners hold
        // their positions.
        notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun onItemClick(position: Int, value: AMSPageListValue, adapter: AMSCustomCategoryAdapter, view: View) {
            adapter.listener?.onItemClick(value)
        }

        @JvmStatic
        fun onItemSecondaryClick(position: Int, value: AMSPageListValue, adapter: AMSCustomCategoryAdapter, view: View) {
            adapter.toggle(position)
        }
    }
}
