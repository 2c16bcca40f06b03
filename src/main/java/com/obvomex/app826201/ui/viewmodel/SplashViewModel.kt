/*
 * Loads what the splash screen needs, namely master token, init data, settings, tags and
 * categories, and syncs bookmarks. Each load writes the repository's Resource into its own
 * LiveData. getToken, getInitApi and getSettings each create a SplashViewModelTask with a number
 * and invoke it. loadInitApi and loadSettings read the master token stored here, which getInitApi
 * and getSettings store first. Bookmark changes only report to a callback whether they succeeded.
 */
package com.obvomex.app826201.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.Category
import com.obvomex.app826201.network.response.InitApiResponse
import com.obvomex.app826201.network.response.MasterTokenResponse
import com.obvomex.app826201.network.response.Tags
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.repository.SplashRepository
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap

class SplashViewModel(private val repository: SplashRepository) : ViewModel() {

    /** "<token_type> <access_token>" of the signed-in customer, for the bookmark sync. */
    var authToken = ""
    /**
     * Written by getInitApi and getSettings and read by loadInitApi and loadSettings; empty until
     * one of those setters runs.
     */
    private var masterToken = ""

    private val _getTokenResponse = MutableLiveData<Resource<MasterTokenResponse>>()
    val getTokenResponse: LiveData<Resource<MasterTokenResponse>> get() = _getTokenResponse
    private val _getInitApi = MutableLiveData<Resource<InitApiResponse>>()
    val getInitApi: LiveData<Resource<InitApiResponse>> get() = _getInitApi
    private val _getSetting = MutableLiveData<Resource<SettingsResponse>>()
    val getSetting: LiveData<Resource<SettingsResponse>> get() = _getSetting
    private val _getAllTags = MutableLiveData<Resource<List<Tags>>>()
    val getAllTags: LiveData<Resource<List<Tags>>> get() = _getAllTags
    private val _getCategories = MutableLiveData<Resource<List<Category>>>()
    val getCategories: LiveData<Resource<List<Category>>> get() = _getCategories

    fun getToken() {
        SplashViewModelTask(this, 0).invoke()
    }

    fun getInitApi(masterToken: String) {
        // Stored before the task is invoked, since the loaders read the token from this field.
        this.masterToken = masterToken
        SplashViewModelTask(this, 1).invoke()
    }

    fun getSettings(masterToken: String) {
        this.masterToken = masterToken
        SplashViewModelTask(this, 2).invoke()
    }

    fun getAllTags(token: String, search: String? = null) {
        viewModelScope.launch { _getAllTags.value = repository.getAllTags(token, search) }
    }

    fun getCategories(token: String, search: String? = null) {
        viewModelScope.launch { _getCategories.value = repository.getCategories(token, search) }
    }

    /** onResult gets true when the server took the change. */
    fun addBookmark(
        token: String,
        masterToken: String,
        body: HashMap<String, ArrayList<String>>,
        onResult: (Boolean) -> Any?
    ) {
        viewModelScope.launch {
            // Any non-success Resource, whatever its cause, gives false.
            onResult(repository.addBookmark(token, masterToken, body) is Resource.Success)
        }
    }

    fun removeBookmark(
        token: String,
        masterToken: String,
        body: HashMap<String, ArrayList<String>>,
        onResult: (Boolean) -> Any?
    ) {
        viewModelScope.launch {
            onResult(repository.removeBookmark(token, masterToken, body) is Resource.Success)
        }
    }

    companion object {
        @JvmStatic
        fun loadMasterToken(viewModel: SplashViewModel): Any = viewModel.viewModelScope.launch {
            viewModel._getTokenResponse.value = viewModel.repository.getMasterToken()
        }

        @JvmStatic
        fun loadInitApi(viewModel: SplashViewModel): Any {
            val token = viewModel.masterToken
            return viewModel.viewModelScope.launch {
                viewModel._getInitApi.value = viewModel.repository.getInitApi(token)
            }
        }

        @JvmStatic
        fun loadSettings(viewModel: SplashViewModel): Any {
            val token = viewModel.masterToken
            return viewModel.viewModelScope.launch {
                viewModel._getSetting.value = viewModel.repository.getSettings(token)
            }
        }
    }
}
