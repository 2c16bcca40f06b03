/*
 * Callbacks from post paging for timeouts, expired sessions, category and tag loading, and post
 * lists. updatePostCount is optional.
 */
package com.obvomex.app826201.ui.listener

import com.obvomex.app826201.network.models.ValueListFilter
import com.obvomex.app826201.network.response.GetAllPagesResponseList

interface PostPagingListener {
    fun showTimeOut()
    fun onSessionExpired()
    fun loadCategoryandTags(valueList: ValueListFilter)
    fun updatePostCount(postCount: Int?) {
        // Empty
    }
    fun loadPostList(item: GetAllPagesResponseList)
}
