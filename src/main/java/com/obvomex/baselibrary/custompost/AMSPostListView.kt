/*
 * A vertical screen with a sort/filter bar on top, a weighted frame in the middle, and a "load
 * more" button at the bottom. The frame stacks the post rows, a "no data" text and a timeout view.
 * setPostList fills or extends the shared adapter, then decides whether the empty text and the
 * load-more button show. showTimeOut hides the button and shows the timeout view, which stays
 * until the next setPostList. The companion's handlers pass taps to the page listener from
 * setPageListener, and do nothing before that call.
 */
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.custompages.AMSCustomPageListener
import com.obvomex.baselibrary.custompages.AMSTimeoutView

/** Sort and filter buttons over the post rows, with a "load more" button while more pages remain. */
class AMSPostListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Null until setPageListener; every companion handler skips its call while it is null.
     */
    private var listener: AMSCustomPageListener? = null
    /**
     * Shared with the RecyclerView built in init; setPostList and setMetaVisibility change its
     * items and flags and then refresh it.
     */
    private val adapter = AMSPostListAdapter(null)
    private val header = sortFilterBar(context, AMSPostListClickListener(this, 0), AMSPostListClickListener(this, 1))
    private val timeout = AMSTimeoutView(context, AMSPostListClickListener(this, 2))
    private val empty = TextView(context)
    private val more = Button(context)

    init {
        orientation = VERTICAL
        addView(header)
        // Height 0 with weight 1 lets this frame take whatever height the bar and the button
        // leave. Later children draw over earlier ones, so the timeout view covers the rows and
        // the empty text.
        addView(FrameLayout(context).apply {
            addView(RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); adapter = this@AMSPostListView.adapter })
            addView(empty, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER))
            addView(timeout)
        }, LayoutParams(MATCH_PARENT, 0, 1f))
        addView(more, LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        empty.setText(R.string.amsc_no_data)
        // Both this text and the button start hidden; setPostList decides when each one shows.
        empty.visibility = GONE
        more.setText(R.string.amsc_load_more)
        more.setOnClickListener(AMSPostListClickListener(this, 3))
        more.visibility = GONE
    }

    fun setPageListener(l: AMSCustomPageListener) {
        listener = l
        // The adapter keeps its own reference, so both are set here together.
        adapter.listener = l
    }

    /** Shows [list], after the rows already shown when [append]; [hasMore] keeps "load more". */
    fun setPostList(list: List<AMSPostListValue>, hasMore: Boolean, append: Boolean = false) {
        // Without append the old rows go; with append, 10 shown plus a page of 10 leaves the
        // adapter holding 20.
        if (!append) adapter.items.clear()
        adapter.items.addAll(list)
        // Refreshes the whole list, since rows may have been both removed and added.
        adapter.notifyDataSetChanged()
        // Any data hides a timeout shown before.
        timeout.visibility = GONE
        // Checks the total, not the new page: appending an empty page to 20 rows keeps the empty
        // text hidden.
        empty.isVisible = adapter.items.isEmpty()
        more.isVisible = hasMore
    }

    fun setMetaVisibility(showDate: Boolean, showAuthor: Boolean) {
        adapter.showDate = showDate
        adapter.showAuthor = showAuthor
        adapter.notifyDataSetChanged()
    }

    fun showSortFilter(show: Boolean) {
        header.isVisible = show
    }

    fun showTimeOut(noInternet: Boolean = false) {
        // Hides load more so no page is asked for while the timeout shows; the next setPostList
        // sets it again from hasMore.
        more.visibility = GONE
        timeout.show(noInternet)
    }

    companion object {
        @JvmStatic
        fun onPrimaryClick(view: AMSPostListView, clicked: View) {
            view.listener?.onSortClick()
        }

        @JvmStatic
        fun onSecondaryClick(view: AMSPostListView, clicked: View) {
            view.listener?.onFilterClick()
        }

        @JvmStatic
        fun onTertiaryClick(view: AMSPostListView, clicked: View) {
            view.listener?.onRefreshButtonClick()
        }

        @JvmStatic
        fun onDefaultClick(view: AMSPostListView, clicked: View) {
            // Hides the view that was clicked before asking for the next page, so it cannot be
            // tapped twice for one page.
            clicked.visibility = View.GONE
            view.listener?.onLoadMore()
        }
    }
}

/**
 * Builds the sort and filter buttons, each with width 0 and weight 1, so they split the bar
 * evenly.
 */
internal fun sortFilterBar(context: Context, sort: View.OnClickListener, filter: View.OnClickListener) =
    LinearLayout(context).apply {
        addView(Button(context).apply { setText(R.string.amsc_sort); setOnClickListener(sort) }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        addView(Button(context).apply { setText(R.string.amsc_filter); setOnClickListener(filter) }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
    }
