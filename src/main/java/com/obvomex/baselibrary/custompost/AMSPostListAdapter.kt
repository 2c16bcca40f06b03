/*
 * Binds posts from items into AMSListRow rows. The subtitle is the post's meta line, following
 * showDate and showAuthor, and the action is the bookmark star. Callers fill items and notify the
 * adapter themselves. A bookmark tap asks the listener and flips the post's flag only when it
 * reports success.
 */
package com.obvomex.baselibrary.custompost

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app826201.ui.adapters.AdapterClickListener
import com.obvomex.baselibrary.custompages.AMSCustomPageListener
import com.obvomex.baselibrary.custompages.AMSListRow
import com.obvomex.baselibrary.custompages.AMSRowHolder
import com.obvomex.baselibrary.custompages.bookmarkMark

/** Post rows: image, title, date and author, bookmark mark. */
class AMSPostListAdapter(var listener: AMSCustomPageListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Not observed: after changing it, callers must notify the adapter.
     */
    val items = ArrayList<AMSPostListValue>()
    var showDate = true
    var showAuthor = true

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = AMSRowHolder(AMSListRow(parent.context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as AMSListRow
        val item = items[position]
        row.bind(item.title, item.meta(showDate, showAuthor), item.imageUrl, bookmarkMark(item.isBookmarked))
        // The companion's onPostClick passes a post to the listener's onItemPostClick.
        row.setOnClickListener(AdapterClickListener(3, this, item))
        row.action.setOnClickListener {
            listener?.onBookmarkClicked(item.id.orEmpty(), !item.isBookmarked) { done ->
                if (done) row.post { item.isBookmarked = !item.isBookmarked; notifyItemChanged(items.indexOf(item)) }
            }
        }
    }

    companion object {
        @JvmStatic
        fun onPostClick(adapter: AMSPostListAdapter, item: AMSPostListValue, view: View) {
            adapter.listener?.onItemPostClick(item)
        }
    }
}
