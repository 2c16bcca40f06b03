package com.obvomex.app826201.repository

import com.obvomex.app826201.base.AppDatabase
import com.obvomex.app826201.base.BaseRepository
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.baselibrary.utils.NetworkViewModel
import java.util.ArrayList
import java.util.HashMap

/**
 * Start-up calls (master token, init, settings, language texts), the bookmark sync and the tag
 * list. The splash
 * also hands over the offline store and the network state.
 */
class SplashRepository(
    private val api: ApiInterface,
    val database: AppDatabase? = null,
    val networkManager: NetworkViewModel? = null
) : BaseRepository() {

    /** An empty token or master token leaves that header out. */
    private fun getHeaders(token: String = "", amsMasterToken: String = ""): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["Accept"] = "application/json"
        headers["X-App-Device-Type"] = "android"
        headers["X-App-Ver"] = API.APP_CODE_VERSION
        headers["X-App-Code-Ver"] = API.APP_CODE_VERSION
        headers["UDID"] = API.UDID
        headers["AmsClientID"] = API.AMS_CLIENT_ID
        if (API.IS_DEMO || API.APPETIZE_BUILD) {
            headers["X-App-Demo-Token"] = "YOUR_DEMO_TOKEN"
        }
        if (token.isNotEmpty()) headers["Authorization"] = token
        if (amsMasterToken.isNotEmpty()) headers["AmsMasterToken"] = amsMasterToken
        return headers
    }

    suspend fun getMasterToken() = safeApiCall {
        api.getMasterToken(
            getHeaders(),
            hashMapOf("client_id" to API.AMS_CLIENT_ID, "client_secret" to API.AMS_CLIENT_SECRET)
        )
    }

    suspend fun getInitApi(masterToken: String) = safeApiCall {
        api.getInitApi(getHeaders(amsMasterToken = masterToken))
    }

    suspend fun getSettings(masterToken: String) = safeApiCall {
        api.getSettings(getHeaders(amsMasterToken = masterToken))
    }

    suspend fun addBookmark(token: String, masterToken: String, body: HashMap<String, ArrayList<String>>) =
        safeApiCall { api.addBookmark(getHeaders(token, masterToken), body) }

    suspend fun removeBookmark(token: String, masterToken: String, body: HashMap<String, ArrayList<String>>) =
        safeApiCall { api.removeBookmark(getHeaders(token, masterToken), body) }

    /** Texts of [code] keyed by their source-language text. */
    suspend fun getLanguageData(code: String) = safeApiCall {
        api.getLanguageData(getHeaders(amsMasterToken = API.amsMasterToken), code)
    }

    suspend fun getAllTags(masterToken: String, search: String? = null) = safeApiCall {
        api.getAllTags(getHeaders(amsMasterToken = masterToken), search)
    }

    suspend fun getCategories(masterToken: String, search: String? = null) = safeApiCall {
        api.getCategories(getHeaders(amsMasterToken = masterToken), search)
    }
}
