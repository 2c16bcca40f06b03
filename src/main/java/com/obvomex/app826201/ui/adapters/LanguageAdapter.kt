/*
 * Shows a mutable list of customer languages as single-choice rows, each row's check mark taken
 * from the item's checked flag, and hands a tapped row's item to the callback given at
 * construction. The adapter does not change any item's checked flag itself.
 */
package com.obvomex.app826201.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.app826201.network.models.CustomerLanguageModel

/** Languages by name, the current one checked; a tap runs [onClick] with the row's language. */
class LanguageAdapter(
    private val items: MutableList<CustomerLanguageModel>,
    private val context: Context,
    private val onClick: (CustomerLanguageModel) -> Unit
) : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    class ViewHolder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)

    /**
     * The platform single-choice row has a CheckedTextView as its root, which the cast depends on;
     * attachToRoot is false so RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView
    )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.name
        holder.text.isChecked = item.checked
        // A new listener is set on every bind, so a recycled row reports the item it shows now and
        // not an earlier one.
        holder.text.setOnClickListener(AdapterClickListener(0, this, item))
    }

    companion object {
        @JvmStatic
        fun onLanguageClick(adapter: LanguageAdapter, item: CustomerLanguageModel, view: View) {
            // Passes the row's item to the callback given at construction.
            adapter.onClick(item)
        }
    }
}
