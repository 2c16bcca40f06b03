package com.obvomex.baselibrary.posts

/** Listener of [AMSFilterMainListView]: its rows, and its Apply and Clear buttons. */
interface AMSFilterComposeListener : AMSFilterMainListListener {
    fun onApplyClick(filterModels: MutableList<AMSFilterModel>)
    fun onClearClick()
}
