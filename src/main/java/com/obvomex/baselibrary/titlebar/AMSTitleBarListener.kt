/*
 * Receives title bar events. Only onLeftButtonClick must be implemented; the rest default to doing
 * nothing.
 */
package com.obvomex.baselibrary.titlebar

interface AMSTitleBarListener {
    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType)

    fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {}

    fun onSearchBarClicked() {}

    fun onSearchClearClicked() {}

    fun onSearchFinished(query: String) {}

    fun hideProgressBar() {}

    fun showProgressBar() {}
}
