/*
 * Each side-menu entry is a row stacked over a nested list of its sub-items. The open set records
 * expanded entries; binding reads it to choose the +/- marker, show the nested list and give it a
 * fresh AMSSideMenuSubRecyclerAdapter. Rows get an AdapterClickListener made from the code 7, this
 * adapter and the item. onMenuItemClick sends entries without sub-items to onItemClick and toggles
 * the others.
 */
package com.obvomex.baselibrary.sidemenu

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app826201.ui.adapters.AdapterClickListener
import com.obvomex.baselibrary.custompages.AMSListRow
import com.obvomex.baselibrary.model.AMSSideMenuItem

/** Side-menu rows; a row with sub-items opens and closes them, any other row goes to [onItemClick]. */
class AMSSideMenuRecycleViewAdapter(
    private val items: List<AMSSideMenuItem>,
    private val onItemClick: (AMSSideMenuItem) -> Unit
) : RecyclerView.Adapter<AMSSideMenuRecycleViewAdapter.Holder>() {
    /**
     * Expanded entries, compared by the item's equals and hashCode. The set belongs to this
     * adapter, so a new adapter starts with every entry collapsed.
     */
    private val open = HashSet<AMSSideMenuItem>()

    class Holder internal constructor(box: LinearLayout, internal val row: AMSListRow, internal val sub: RecyclerView) :
        RecyclerView.ViewHolder(box)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val row = AMSListRow(context)
        val sub = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            // Indents the sub-items by twice the row's gap.
            setPadding(row.gap * 2, 0, 0, 0)
        }
        val box = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            addView(row)
            addView(sub)
        }
        return Holder(box, row, sub)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val expanded = item in open
        holder.row.bind(item.title, null, item.imageUrl, if (item.subItems.isEmpty()) null else if (expanded) "-" else "+")
        holder.row.setOnClickListener(AdapterClickListener(7, this, item))
        holder.sub.isVisible = expanded
        // A collapsed entry drops its sub adapter, so no sub-items are bound while hidden.
        holder.sub.adapter = if (expanded) AMSSideMenuSubRecyclerAdapter(item.subItems, onItemClick) else null
    }

    override fun getItemCount() = items.size

    companion object {
        @JvmStatic
        fun onMenuItemClick(adapter: AMSSideMenuRecycleViewAdapter, item: AMSSideMenuItem, view: View) {
            if (item.subItems.isEmpty()) return adapter.onItemClick(item)
            // remove returns false when the entry was closed, and then it is added. So a closed
            // entry opens and an open one closes.
            if (!adapter.open.remove(item)) adapter.open += item
            // Only the toggled row is rebound, which redraws its marker and its nested list.
            adapter.notifyItemChanged(adapter.items.indexOf(item))
        }
    }
}
