/*
 * Lists the sub-items of an opened side-menu entry as AMSListRows with no trailing marker. Each
 * row gets an AdapterClickListener made from the code 8, this adapter and the item.
 * onSubMenuItemClick passes the item to the onItemClick handed down from the parent adapter.
 */
package com.obvomex.baselibrary.sidemenu

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app826201.ui.adapters.AdapterClickListener
import com.obvomex.baselibrary.custompages.AMSListRow
import com.obvomex.baselibrary.model.AMSSideMenuItem

/** The sub-items of an opened side-menu row. */
class AMSSideMenuSubRecyclerAdapter(
    private val items: List<AMSSideMenuItem>,
    private val onItemClick: (AMSSideMenuItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(AMSListRow(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val row = holder.itemView as AMSListRow
        row.bind(item.title, null, item.imageUrl, null)
        row.setOnClickListener(AdapterClickListener(8, this, item))
    }

    override fun getItemCount() = items.size

    companion object {
        @JvmStatic
        fun onSubMenuItemClick(adapter: AMSSideMenuSubRecyclerAdapter, item: AMSSideMenuItem, view: View) {
            adapter.onItemClick(item)
        }
    }
}
