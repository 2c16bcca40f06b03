package com.obvomex.baselibrary.custompages

import android.widget.ImageView
import android.widget.LinearLayout
import com.obvomex.baselibrary.custompost.AMSPostListValue
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

/** Callbacks of the page, page-list and post-list views; the title bar's come through [AMSTitleBarListener]. */
interface AMSCustomPageListener : AMSTitleBarListener {
    fun onRefreshButtonClick() {}
    fun onGalleyItemClick(imageList: List<String>, position: Int, imageView: ImageView) {}
    fun onItemClick(positionItem: AMSPageListValue) {}
    fun onLoginClicked() {}
    fun onCatTagItemClick(itemId: String, urlString: String, isPost: Boolean) {}
    fun onLoadAdsView(url: String, placement: String, type: AMSCustomPagesValue.CustomPagesType, llContainer: LinearLayout) {}
    /** The view flips its mark when [isSuccess] gets true. */
    fun onBookmarkClicked(id: String, isAdded: Boolean, isSuccess: (Boolean) -> Unit) {}
    fun loadVideoUrl(url: String) {}
    fun onKeyboardShow() {}
    fun onKeyboarddHide() {}
    fun onErrorReceived() {}
    fun onImageButtonClick(url: String) {}
    fun onButtonClick(positionItem: AMSCustomPagesValue) {}
    fun onWebviewRedirection(urlString: String) {}
    fun onItemLoaded() {}
    fun onItemPostClick(value: AMSPostListValue) {}
    fun onSortClick() {}
    fun onFilterClick() {}
    /** The post list reached its end: append the next page with setPostList(.., append = true). */
    fun onLoadMore() {}
}
