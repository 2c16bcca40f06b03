/*
 * Loads posts, pages, categories and tags for the content screens, sending only the master token.
 * Posts, post or page details and the page list go through cached. On success it stores each
 * answer as Gson JSON in CommonDao, and when offlineMode was set at construction it rebuilds a
 * failed answer from those rows. Offline post lists are filtered and paged locally with PER_PAGE.
 * Categories and tags are fetched without being stored.
 */
package com.obvomex.app826201.repository

import android.content.Context
import com.obvomex.app826201.base.BaseRepository
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.ViewUtils
import com.obvomex.app826201.dao.CommonDao
import com.obvomex.app826201.entity.PageDetailsEntity
import com.obvomex.app826201.entity.PostDetailsEntity
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.GetAllPagesResponseList
import com.obvomex.app826201.network.response.PostItem
import com.google.gson.Gson

/**
 * Posts and pages of the content screens. Every answer is kept in the offline store; in offline mode
 * a call that fails is answered from there.
 */
class PostRepository(private val api: ApiInterface, private val dao: CommonDao, private val offlineMode: Boolean) :
    BaseRepository() {

    val bookmarkRepository = BookmarkRepository(api)
    private val gson = Gson()

    private fun getHeaders() = appHeaders(amsMasterToken = API.amsMasterToken)

    /**
     * Parses one stored JSON row back into a PostItem; pages are stored and read back in the same
     * PostItem shape.
     */
    private fun post(json: String) = gson.fromJson(json, PostItem::class.java)

    /**
     * Order: a Success is saved and returned. A failure runs load only in offline mode, and if
     * load gives null the original failure is returned. Outside offline mode, load never runs.
     */
    private suspend fun <T> cached(call: suspend () -> T, save: suspend (T) -> Unit, load: suspend () -> T?): Resource<T> {
        val result = safeApiCall(call)
        if (result is Resource.Success) save(result.value) else if (offlineMode) load()?.let { return Resource.Success(it) }
        return result
    }

    /** category and tag are comma-separated ids; order is "featured", "desc" or "asc". */
    suspend fun getPosts(category: String?, tag: String?, search: String?, order: String, page: Int) = cached(
        { api.getPosts(getHeaders(), category, tag, search, order, page, PER_PAGE) },
        { list -> dao.insertPostList(list.data.filter { it.id != null }.map { PostDetailsEntity(it.id!!, gson.toJson(it)) }) },
        {
            // Filters every stored post again. The search is matched against the title, ignoring
            // case, and a null search matches every title. No match gives null, so the network
            // failure is kept.
            dao.getPostList().map { post(it.data) }.filter {
                matches(category, it.categories) && matches(tag, it.tags) && it.title.orEmpty().contains(search.orEmpty(), true)
            }.takeIf { it.isNotEmpty() }?.let {
                // With 23 matching posts, page 3 drops 20 and keeps items 21 to 23, and the page
                // count is (23 + 10 - 1) / 10 = 3.
                GetAllPagesResponseList(it.drop((page - 1) * PER_PAGE).take(PER_PAGE), page, it.size, (it.size + PER_PAGE - 1) / PER_PAGE)
            }
        })

    /**
     * A null filter matches every post. Otherwise one shared id is enough: "4,7" matches a post
     * tagged "7". The pieces are compared exactly as split.
     */
    private fun matches(ids: String?, itemIds: List<String>?) = ids == null || ids.split(",").any { it in itemIds.orEmpty() }

    suspend fun getDetail(id: String, isPost: Boolean) = cached(
        { if (isPost) api.getPostDetail(getHeaders(), id) else api.getPageDetail(getHeaders(), id) },
        {
            val json = gson.toJson(it)
            // Stored under the requested id, which is the key the offline load reads back.
            if (isPost) dao.insertPostDetails(PostDetailsEntity(id, json)) else dao.insertPageDetails(PageDetailsEntity(id, json))
        },
        { (if (isPost) dao.getPostDetails(id)?.data else dao.getPageDetails(id)?.data)?.let(::post) })

    /**
     * Fetches only the first page of up to 100 pages; offline, every stored page is returned in
     * one list.
     */
    suspend fun getPages() = cached(
        { api.getPages(getHeaders(), null, 1, 100) },
        { list -> dao.insertPages(list.data.filter { it.id != null }.map { PageDetailsEntity(it.id!!, gson.toJson(it)) }) },
        { dao.getPages().takeIf { it.isNotEmpty() }?.let { list -> GetAllPagesResponseList(list.map { post(it.data) }) } })

    /**
     * Plain safeApiCall: nothing is stored, so offline these fail like any other call.
     */
    suspend fun getCategories() = safeApiCall { api.getCategories(getHeaders(), null) }

    suspend fun getTags() = safeApiCall { api.getAllTags(getHeaders(), null) }

    /** Keeps [item] for the bookmarks screen of a customer who is not signed in. */
    suspend fun keepPost(item: PostItem) = dao.insertPostDetails(PostDetailsEntity(item.id.orEmpty(), gson.toJson(item)))

    companion object {
        // Used both as the per_page of the request and as the page size of the offline slicing,
        // which keeps the two in step.
        const val PER_PAGE = 10

        /** The server's offline-mode setting and the user's choice in the settings screen. */
        fun isOfflineMode(context: Context) = AMSCustomColorUtils.isOfflineModeEnabled(context) &&
                ViewUtils.isEnabled(APIData.getInstance().getSettingsData(context)?.general1?.enable_offline_mode)
    }
}
