package com.obvomex.baselibrary.bottombar

import android.view.View
import com.obvomex.baselibrary.model.AMSBottomMenuList

interface AMSBottomEventListener {
    /** [v]'s id is the tab's position. */
    fun onBottomBarClick(v: View)

    /** True when the double tap is handled, which skips the click. */
    fun onBottomBarDoubleClick(v: View): Boolean

    fun onErrorReceived(msg: String)

    /** [position] is the entry's index on the "more" page. */
    fun onMoreFragmentClick(item: AMSBottomMenuList, position: Int) {}
}
