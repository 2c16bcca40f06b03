/*
 * Loads posts, post details, related posts, pages and the category and tag filter through the
 * repository. List and filter results go to a PostPagingListener passed with each call, while
 * detail, related and pages are published as LiveData. The inherited loading flag is raised around
 * list and detail loads. The extension functions turn a PostItem into a list row and collect the
 * ids of a successful post list.
 */
package com.obvomex.app826201.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.models.AttributeValues
import com.obvomex.app826201.network.models.ValueListFilter
import com.obvomex.app826201.network.response.GetAllPagesResponseList
import com.obvomex.app826201.network.response.PostItem
import com.obvomex.app826201.network.response.Values
import com.obvomex.app826201.repository.PostRepository
import com.obvomex.app826201.ui.listener.PostPagingListener
import com.obvomex.baselibrary.custompost.AMSPostListValue
import kotlinx.coroutines.launch

class PostViewModel(private val repository: PostRepository) : BookmarkViewModel(repository.bookmarkRepository) {
    val detail = MutableLiveData<Resource<PostItem>>()
    val related = MutableLiveData<List<PostItem>>()
    val pages = MutableLiveData<Resource<GetAllPagesResponseList>>()

    /** One page of posts in the sort of APIData.postSorting, handed to [listener]. */
    fun getPosts(category: String?, tag: String?, search: String?, page: Int, listener: PostPagingListener) = viewModelScope.launch {
        loading.value = true
        // The sort is read from APIData at each call, so a page requested after a new sort uses
        // it: FEATURE sends featured, ASC sends asc, any other value sends desc.
        val order = when (APIData.getInstance().postSorting) {
            APIData.SORTING.FEATURE -> "featured"
            APIData.SORTING.ASC -> "asc"
            else -> "desc"
        }
        val result = repository.getPosts(category, tag, search, order, page)
        loading.value = false
        // A success reports the total before handing over the page; a failure with code 401 ends
        // the session, and every other result is shown as a timeout.
        when {
            result is Resource.Success -> {
                listener.updatePostCount(result.value.total)
                listener.loadPostList(result.value)
            }
            result is Resource.Failure && result.errorCode == 401 -> listener.onSessionExpired()
            else -> listener.showTimeOut()
        }
    }

    /** The categories and tags a post list can be filtered by, handed to [listener]. */
    fun getFilter(fromCategory: Boolean, fromTags: Boolean, listener: PostPagingListener) = viewModelScope.launch {
        val categories = repository.getCategories()
        val tags = repository.getTags()
        // The two requests run one after the other; if either is not a success, the listener is
        // not called at all.
        if (categories !is Resource.Success || tags !is Resource.Success) return@launch
        listener.loadCategoryandTags(ValueListFilter().apply {
            attributeList = arrayListOf(
                attribute("category", "Categories", categories.value.map { it.id to it.name }),
                attribute("post_tag", "Tags", tags.value.map { it.id to it.name })
            )
            isFormCategory = fromCategory
            isFormTags = fromTags
        })
    }

    private fun attribute(id: String, label: String, values: List<Pair<String?, String?>>) = AttributeValues().apply {
        aId = id
        aLabel = label
        // Each id and name pair is appended to the new attribute's list as one Values entry, nulls
        // kept as they are.
        values.mapTo(attributeList) { (valueId, name) -> Values().also { it.id = valueId; it.name = name } }
    }

    fun getDetail(id: String, isPost: Boolean) = viewModelScope.launch {
        loading.value = true
        detail.value = repository.getDetail(id, isPost)
        loading.value = false
    }

    /** Newest posts sharing one of [categories], without the post [id]. */
    fun getRelated(categories: String, id: String) = viewModelScope.launch {
        // Example: a first page of ten posts that holds post id leaves nine others, of which the
        // first five are kept; a failed request leaves related unchanged.
        val result = repository.getPosts(categories, null, null, "desc", 1)
        if (result is Resource.Success) related.value = result.value.data.filter { it.id != id }.take(5)
    }

    fun getPages() = viewModelScope.launch {
        pages.value = repository.getPages()
    }

    fun keepPost(item: PostItem) = viewModelScope.launch { repository.keepPost(item) }
}

fun PostItem.toPostListValue(bookmarked: Boolean) = AMSPostListValue().also {
    it.id = id
    it.title = title
    it.imageUrl = image
    it.date = AMSUtils.getDateString(date)
    it.author = author
    it.isBookmarked = bookmarked
}

/** Ids of the posts of a successful answer. */
fun Resource<List<PostItem>>.successIds() = (this as? Resource.Success)?.value.orEmpty().mapNotNull { it.id }
