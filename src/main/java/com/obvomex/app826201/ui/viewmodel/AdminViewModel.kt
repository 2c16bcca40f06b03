/*
 * Backs an app listing screen with a paged flow of apps and a logout request. The pager builds an
 * AllAppsPagingSource from the API, the current search text and a listener. Pages are cached in
 * the view model scope, so they survive collector restarts. logoutService delivers the logout
 * response to LiveData observers.
 */
package com.obvomex.app826201.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.AdminInterface
import com.obvomex.app826201.network.response.AllAppsResponse
import com.obvomex.app826201.network.response.LogOutResponse
import com.obvomex.app826201.ui.adapters.AllAppsPagingSource
import com.obvomex.app826201.ui.listener.AllAppsListener
import com.obvomex.baselibrary.myapp.AMSAllAppValue

import java.util.HashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

import retrofit2.Response

class AdminViewModel(
    private val api: AdminInterface,
) : ViewModel() {

    private val _getSearch = MutableLiveData<Response<AllAppsResponse>>()
    private val _getLogout = MutableLiveData<Response<LogOutResponse>>()
    var search = ""
    /**
     * Must be set through setAllAppsListener before the pager first creates a source, because the
     * factory dereferences it with !!.
     */
    private var allappListener: AllAppsListener? = null

    val listData: Flow<PagingData<AMSAllAppValue>> = Pager(
        PagingConfig(pageSize = 20)
    ) {
        // The factory runs for every new source and reads search at that moment, so a new search
        // value takes effect only after paging is refreshed.
        AllAppsPagingSource(
            api,
            search,
            allappListener!!
        )
    }.flow.cachedIn(viewModelScope)
    fun getGetSearch(): LiveData<Response<AllAppsResponse>> {
        return _getSearch
    }


    fun getLogoutService(): LiveData<Response<LogOutResponse>> {
        return _getLogout
    }


    private fun getHeaders(): HashMap<String, String> {
        val headers: HashMap<String, String> = HashMap<String, String>()
        headers["Authorization"] = API.AMSAdminTokenType + " " + API.AMSAdminToken
        headers["key"] = "YOUR_API_KEY"
        headers["Content-Type"] = "application/json"
        headers["X-App-Device-Type"] = "android"
        return headers
    }


    /**
     * viewModelScope runs on the main dispatcher, so the response is assigned through value. An
     * exception from the call is not caught here.
     */
    fun logoutService() = viewModelScope.launch {
        _getLogout.value = api.logoutApps(getHeaders())
    }


    fun setAllAppsListener(listener: AllAppsListener) {
        allappListener = listener
    }


}
