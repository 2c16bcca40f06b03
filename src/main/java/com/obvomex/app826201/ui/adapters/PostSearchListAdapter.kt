/*
 * Lists plain text terms, one platform text row each, and hands a tapped term to the callback
 * given at construction. The callback's return value is dropped, and listType is public and only
 * stored by this adapter.
 */
package com.obvomex.app826201.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Recent searches of one kind ([listType]: "tag", "category" or "post"); a tap runs [onClick] with the term. */
class PostSearchListAdapter(
    private val items: ArrayList<String>,
    private val context: Context,
    val listType: String,
    private val onClick: (String) -> Any?
) : RecyclerView.Adapter<PostSearchListAdapter.ViewHolder>() {

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = items[position]
        // Each bind replaces the click listener, so a recycled row reports the term at its current
        // position.
        holder.text.setOnClickListener(AdapterClickListener(1, this, items[position]))
    }

    companion object {
        @JvmStatic
        fun onSearchItemClick(adapter: PostSearchListAdapter, item: String, view: View) {
            // Only the callback's side effects matter here, since whatever it returns is
            // discarded.
            adapter.onClick(item)
        }
    }
}
