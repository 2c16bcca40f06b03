/*
 * Shows a title bar over a frame that holds a category list and a timeout overlay. setPageListener
 * passes the listener to the title bar and to the current adapter. createPageList hides the
 * overlay and builds a new adapter with the listener held at that moment, so the two calls work in
 * either order.
 */
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** Title bar over a list of pages, categories or tags; a row tap calls onItemClick. */
class AMSPageListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val titleBar = AMSTitleBar(context, null)
    private val list = RecyclerView(context)
    /**
     * Reads the listener at tap time, so a listener set after construction still receives retries.
     */
    private val timeout = AMSTimeoutView(context) { listener?.onRefreshButtonClick() }
    private var listener: AMSCustomPageListener? = null

    init {
        orientation = VERTICAL
        addView(titleBar)
        // Height 0 with weight 1 lets the list frame take all the height below the title bar.
        addView(FrameLayout(context).apply { addView(list); addView(timeout) }, LayoutParams(MATCH_PARENT, 0, 1f))
        list.layoutManager = LinearLayoutManager(context)
        // Back is the default left button until setLeftButton changes it.
        titleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
    }

    fun setTitleHeading(title: String) {
        titleBar.setTitleBarHeading(title)
    }

    fun setLeftButton(type: AMSTitleBar.LeftButtonType) {
        titleBar.setLeftButton(type)
    }

    fun setPageListener(l: AMSCustomPageListener) {
        listener = l
        titleBar.setTitleBarListener(l)
        (list.adapter as? AMSCustomCategoryAdapter)?.listener = l
    }

    fun showTimeOut(noInternet: Boolean = false) {
        timeout.show(noInternet)
    }

    fun createPageList(items: List<AMSPageListValue>) {
        timeout.visibility = GONE
        // Each call makes a fresh adapter, so any rows opened before are closed again.
        list.adapter = AMSCustomCategoryAdapter(items, listener)
    }
}
