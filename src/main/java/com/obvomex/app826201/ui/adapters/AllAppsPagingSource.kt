/*
 * Pages through AdminInterface.getAllApps, reading the admin token from API on each load. Each app
 * is mapped to an AMSAllAppValue. Keys are page numbers, with no previous key on page 1 and no
 * next key past last_page. Network errors and unsuccessful answers become LoadResult.Error, and a
 * 401 is also reported to the listener.
 */
package com.obvomex.app826201.ui.adapters

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.AdminInterface
import com.obvomex.app826201.ui.listener.AllAppsListener
import com.obvomex.baselibrary.myapp.AMSAllAppValue
import retrofit2.HttpException
import java.io.IOException

/** The admin's apps whose name holds [search], page by page from 1; a refused admin token goes to [listener]. */
class AllAppsPagingSource(
    private val api: AdminInterface,
    private val search: String,
    private val listener: AllAppsListener,
) : PagingSource<Int, AMSAllAppValue>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AMSAllAppValue> {
        // The first load has no key, so it starts at page 1.
        val page = params.key ?: 1
        // Rebuilt on every load, so a token changed in API, as LoginService does, is used for the
        // next page.
        val headers = hashMapOf(
            "Authorization" to API.AMSAdminTokenType + " " + API.AMSAdminToken,
            "key" to "YOUR_API_KEY",
            "Content-Type" to "application/json",
            "X-App-Device-Type" to "android",
        )
        // Only IOException is caught here; other exceptions from the call propagate.
        val response = try {
            api.getAllApps(headers, page, search)
        } catch (e: IOException) {
            return LoadResult.Error(e)
        }
        val apps = response.body()
        // A 401 notifies the listener, and the load still returns an Error on the next line.
        if (response.code() == 401) listener.onLoginError()
        if (!response.isSuccessful || apps == null) return LoadResult.Error(HttpException(response))
        // On page 2 of last_page 5 the keys are 1 and 3, and on page 5 the next key is null. A
        // missing last_page is treated as the current page, so no next page is offered.
        return LoadResult.Page(
            apps.data.map { AMSAllAppValue(it.app_id, it.app_name, it.app_icon, it.client_id, it.client_secret) },
            if (page == 1) null else page - 1,
            if (page < (apps.last_page ?: page)) page + 1 else null,
        )
    }

    /** A refresh starts again from the first page. */
    override fun getRefreshKey(state: PagingState<Int, AMSAllAppValue>): Int? = null
}
