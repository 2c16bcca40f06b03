/*
 * Turns items into AMSListRow rows showing title, price, image and a heart mark. The caller fills
 * items and must notify the adapter itself. onProductClick hands a product to the page listener,
 * and onProductViewClick flips a heart between empty and full on screen only.
 */
package com.obvomex.baselibrary.custompost

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app826201.ui.adapters.AdapterClickListener
import com.obvomex.app826201.ui.fragments.SortClickListener
import com.obvomex.baselibrary.custompages.AMSCustomPageListener
import com.obvomex.baselibrary.custompages.AMSListRow
import com.obvomex.baselibrary.custompages.AMSRowHolder

/** Product rows: image, title, price and a wish mark. */
class AMSProductListAdapter(var listener: AMSCustomPageListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Filled directly by the caller; the adapter sees changes only through a notify call.
     */
    val items = ArrayList<AMSPostListValue>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = AMSRowHolder(AMSListRow(parent.context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as AMSListRow
        val item = items[position]
        row.bind(item.title, item.price, item.imageUrl, "♡")
        // Each bind clears the mark, so a recycled row does not keep a heart from the item it
        // showed before.
        row.action.isSelected = false
        row.setOnClickListener(AdapterClickListener(4, this, item))
        row.action.setOnClickListener(SortClickListener(1))
    }

    companion object {
        @JvmStatic
        fun onProductClick(adapter: AMSProductListAdapter, item: AMSPostListValue, view: View) {
            // Does nothing while no listener is set.
            adapter.listener?.onItemPostClick(item)
        }

        @JvmStatic
        fun onProductViewClick(view: View) {
            // The view must be a TextView, as the cast below assumes; its glyph then follows the
            // new selected state.
            view.isSelected = !view.isSelected
            (view as TextView).text = if (view.isSelected) "♥" else "♡"
        }
    }
}
