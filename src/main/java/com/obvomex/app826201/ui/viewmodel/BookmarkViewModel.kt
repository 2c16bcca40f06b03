package com.obvomex.app826201.ui.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.dao.CommonDao
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.PostItem
import com.obvomex.app826201.repository.BookmarkRepository
import com.google.gson.Gson
import kotlinx.coroutines.launch

/**
 * The customer's bookmarks on the server. A change made while signed out or offline, or one the
 * server did not take, waits in APIData's bookmark list until a sync sends it.
 */
open class BookmarkViewModel(private val repository: BookmarkRepository) : ViewModel() {
    val loading = MutableLiveData<Boolean>()
    val refreshing = MutableLiveData<Boolean>()
    val bookmarks = MutableLiveData<Resource<List<PostItem>>>()

    fun getAllBookmarks(token: String) = viewModelScope.launch {
        bookmarks.value = repository.getAllBookmarks(token, API.amsMasterToken)
    }

    /** The posts kept in the offline store under [ids]: the bookmarks of a customer who is not signed in. */
    fun getKeptBookmarks(dao: CommonDao, ids: List<String>) = viewModelScope.launch {
        val kept = if (ids.isEmpty()) emptyList() else dao.getPostDetailsByIds(ids)
        bookmarks.value = Resource.Success(kept.map { Gson().fromJson(it.data, PostItem::class.java) })
    }

    /** Adds or removes [ids]; onResult gets true when the server took the change. */
    fun toggleBookmarks(token: String, ids: ArrayList<String>, add: Boolean, onResult: (Boolean) -> Any?) = viewModelScope.launch {
        val body = hashMapOf("post_ids" to ids)
        onResult(
            (if (add) repository.addBookmark(token, API.amsMasterToken, body)
            else repository.removeBookmarks(token, API.amsMasterToken, body)) is Resource.Success
        )
    }

    /** Sends the changes waiting in [pending]; [handler] makes each request's callback. False when none wait. */
    fun syncPending(token: String, pending: HashMap<String, Boolean>, handler: (ArrayList<String>, Boolean) -> (Boolean) -> Any?): Boolean {
        var sent = false
        for (add in listOf(true, false)) {
            val ids = pendingIds(pending, add)
            if (ids.isNotEmpty()) {
                toggleBookmarks(token, ids, add, handler(ids, add))
                sent = true
            }
        }
        return sent
    }

    /** A sync request ended: on success its ids leave the waiting list, then the bookmarks load again. */
    fun onSynced(context: Context, ids: ArrayList<String>, pending: HashMap<String, Boolean>, result: Boolean): Any {
        if (result) {
            ids.forEach { pending.remove(it) }
            APIData.getInstance().saveBookmarkList(pending, context)
        }
        authToken(context)?.let { getAllBookmarks(it) }
        return Unit
    }

    companion object {
        /** "<token_type> <access_token>" while signed in and online, else null. */
        fun authToken(context: Context): String? {
            val login = APIData.getInstance().getLoginData(context)
            if (!CMSSharePreferences.getBoolean(context, "isLoggedIn") || login?.access_token == null || !AMSUtils.checkForInternet(context)) return null
            return "${login.token_type.orEmpty()} ${login.access_token}".trim()
        }

        fun keepPending(context: Context, ids: List<String>, added: Boolean) {
            val pending = APIData.getInstance().getBookmarkList(context) ?: HashMap()
            ids.forEach { pending[it] = added }
            APIData.getInstance().saveBookmarkList(pending, context)
        }

        fun pendingIds(pending: Map<String, Boolean>, added: Boolean) = pending.filterValues { it == added }.keys.toCollection(ArrayList())

        fun isBookmarked(shared: Map<String, Boolean>, pending: Map<String, Boolean>, id: String?) = shared[id] ?: pending[id] ?: false
    }
}
