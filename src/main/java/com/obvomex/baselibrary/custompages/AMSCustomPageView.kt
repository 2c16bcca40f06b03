/*
 * Builds a page from AMSCustomPagesValue blocks, one view per block, stacked in a scrolling
 * vertical layout with a timeout overlay above it. createCustomPage hides the overlay, clears the
 * old views and adds new ones in block order. It first gathers every image URL so that tapping any
 * image hands the whole gallery and its index to the listener. HTML blocks copy the listener when
 * they are built, and ad blocks call it right away, so setPageListener should come before
 * createCustomPage; the other blocks read the listener at tap time.
 */
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.obvomex.app826201.ui.adapters.AdapterClickListener
import com.obvomex.baselibrary.custompages.AMSCustomPagesValue.CustomPagesType
import com.obvomex.baselibrary.custompost.AMSPostListAdapter

/** A page or post detail built from [AMSCustomPagesValue] blocks. */
class AMSCustomPageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var listener: AMSCustomPageListener? = null
    private val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    /**
     * The retry button hides the overlay itself before asking the listener to refresh.
     */
    private val timeout = AMSTimeoutView(context) { listener?.onRefreshButtonClick() }

    init {
        addView(ScrollView(context).apply { addView(content) })
        // Added after the ScrollView so it draws on top and, being clickable, takes the taps while
        // shown.
        addView(timeout)
    }

    fun setPageListener(l: AMSCustomPageListener) {
        listener = l
    }

    fun showTimeOut(noInternet: Boolean = false) {
        timeout.show(noInternet)
    }

    fun createCustomPage(blocks: List<AMSCustomPagesValue>) {
        timeout.visibility = GONE
        content.removeAllViews()
        // A block with no URL counts as "". indexOf returns the first match, so two image blocks
        // with the same URL both open at the first one's index.
        val images = blocks.filter { it.type == CustomPagesType.IMAGE }.map { it.url.orEmpty() }
        for (block in blocks) content.addView(blockView(block, images))
    }

    private fun blockView(block: AMSCustomPagesValue, images: List<String>): View = when (block.type) {
        CustomPagesType.TITLE -> AMSListRow(context).apply {
            // The bookmark mark exists only when the block has an id. The action stays hidden
            // otherwise, so the click below only runs for blocks that have one.
            bind(block.title, block.content, null, block.id?.let { bookmarkMark(block.isBookmarked) })
            title.textSize = 22f
            action.setOnClickListener {
                listener?.onBookmarkClicked(block.id!!, !block.isBookmarked) { done ->
                    if (done) post { block.isBookmarked = !block.isBookmarked; action.text = bookmarkMark(block.isBookmarked) }
                }
            }
        }
        CustomPagesType.HTML -> AMSPageDetailView(context).apply { listener = this@AMSCustomPageView.listener; loadHtml(block.content.orEmpty()) }
        CustomPagesType.IMAGE -> ImageView(context).apply {
            adjustViewBounds = true
            load(block.url)
            setOnClickListener { listener?.onGalleyItemClick(images, images.indexOf(block.url.orEmpty()), this) }
        }
        CustomPagesType.BUTTON -> Button(context).apply { text = block.title; setOnClickListener(AdapterClickListener(2, this@AMSCustomPageView, block)) }
        CustomPagesType.VIDEO -> Button(context).apply { text = block.title; setOnClickListener { listener?.loadVideoUrl(block.url.orEmpty()) } }
        // An empty container handed to the listener to fill with an ad.
        CustomPagesType.ADS -> LinearLayout(context).also { listener?.onLoadAdsView(block.url.orEmpty(), block.placement.orEmpty(), block.type, it) }
        // Nested scrolling is off so the posts scroll with the outer ScrollView instead of on
        // their own.
        CustomPagesType.POSTS -> RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            adapter = AMSPostListAdapter(listener).apply { items.addAll(block.postList.orEmpty()) }
        }
    }

    companion object {
        @JvmStatic
        fun onPageClick(view: AMSCustomPageView, item: AMSCustomPagesValue, clicked: View) {
            // Passes a button block's tap to the listener's onButtonClick.
            view.listener?.onButtonClick(item)
        }
    }
}
