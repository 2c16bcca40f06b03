/*
 * Stacks a RecyclerView of filter attributes over a row of Clear and Apply buttons of equal width.
 * loadData marks the chosen attributes and builds a new AMSFilterMainListAdapter.
 * setFilterListener stores the listener and passes it to the current adapter, so the two can be
 * called in either order. Apply hands the last loaded list to the listener.
 */
package com.obvomex.baselibrary.posts

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.R

/** Filter attributes over Clear and Apply buttons. */
class AMSFilterMainListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val list = RecyclerView(context)
    private var items = ArrayList<AMSFilterModel>()
    private var listener: AMSFilterComposeListener? = null

    init {
        orientation = VERTICAL
        list.layoutManager = LinearLayoutManager(context)
        // Height 0 with weight 1 lets the list take all the height the button row leaves.
        addView(list, LayoutParams(MATCH_PARENT, 0, 1f))
        addView(LinearLayout(context).apply {
            addView(Button(context).apply { setText(R.string.amsc_clear); setOnClickListener { listener?.onClearClick() } }, LayoutParams(0, WRAP_CONTENT, 1f))
            addView(Button(context).apply { setText(R.string.amsc_apply); setOnClickListener { listener?.onApplyClick(items) } }, LayoutParams(0, WRAP_CONTENT, 1f))
        })
    }

    /** Shows [list]; the attributes also found in [selected] are marked chosen. */
    fun loadData(list: ArrayList<AMSFilterModel>, selected: ArrayList<AMSFilterModel>) {
        // Matching is by itemId. Flags are only set, never cleared here, so an attribute that is
        // already marked stays chosen even when it is absent from selected.
        for (model in list) if (selected.any { it.itemId == model.itemId }) model.selected = true
        items = list
        this.list.adapter = AMSFilterMainListAdapter(list, listener)
    }

    fun setFilterListener(l: AMSFilterComposeListener) {
        listener = l
        (list.adapter as? AMSFilterMainListAdapter)?.listener = l
    }
}
