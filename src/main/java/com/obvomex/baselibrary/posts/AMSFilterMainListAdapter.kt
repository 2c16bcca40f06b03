/*
 * Shows each filter attribute as an AMSListRow. Each bound row gets an AdapterClickListener made
 * from the code 5, this adapter and the item. onFilterClick's parameters take that same adapter
 * and item; it hands the item and its selected flag to listener, which may be null, in which case
 * nothing happens.
 */
package com.obvomex.baselibrary.posts

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app826201.ui.adapters.AdapterClickListener
import com.obvomex.baselibrary.custompages.AMSListRow
import com.obvomex.baselibrary.custompages.AMSRowHolder

/** Filter attribute rows with the count of chosen values. */
class AMSFilterMainListAdapter(private val items: List<AMSFilterModel>, var listener: AMSFilterMainListListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = AMSRowHolder(AMSListRow(parent.context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as AMSListRow
        val item = items[position]
        // A size of 3 shows "3 ›"; a size of zero or less shows only "›".
        row.bind(item.itemName, null, null, if (item.size > 0) "${item.size} ›" else "›")
        row.setOnClickListener(AdapterClickListener(5, this, item))
    }

    companion object {
        @JvmStatic
        fun onFilterClick(adapter: AMSFilterMainListAdapter, item: AMSFilterModel, view: View) {
            adapter.listener?.onItemListClick(item, item.selected)
        }
    }
}
