/*
 * Runs the start-up requests through safeApiCall with headers from appHeaders. database and
 * networkManager are only held here for the splash. Most calls take the master token as an
 * argument, because at start-up it comes from the answer of getMasterToken. getLanguageData
 * instead reads API.amsMasterToken, so it needs that value set first.
 */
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

    /**
     * No master token is sent, since this call obtains it; the client id and secret travel in the
     * body.
     */
    suspend fun getMasterToken() = safeApiCall {
        api.getMasterToken(
            appHeaders(),
            hashMapOf("client_id" to API.AMS_CLIENT_ID, "client_secret" to API.AMS_CLIENT_SECRET)
        )
    }

    suspend fun getInitApi(masterToken: String) = safeApiCall {
        api.getInitApi(appHeaders(amsMasterToken = masterToken))
    }

    suspend fun getSettings(masterToken: String) = safeApiCall {
        api.getSettings(appHeaders(amsMasterToken = masterToken))
    }

    /**
     * Sends the customer token with the master token. A 401 here only returns a Failure and does
     * not end the session as CustomerRepository does.
     */
    suspend fun addBookmark(token: String, masterToken: String, body: HashMap<String, ArrayList<String>>) =
        safeApiCall { api.addBookmark(appHeaders(token, masterToken), body) }

    suspend fun removeBookmark(token: String, masterToken: String, body: HashMap<String, ArrayList<String>>) =
        safeApiCall { api.removeBookmark(appHeaders(token, masterToken), body) }

    /** Texts of [code] keyed by their source-language text. */
    suspend fun getLanguageData(code: String) = safeApiCall {
        // Reads the stored master token rather than taking one, so it works only after
        // API.amsMasterToken is set.
        api.getLanguageData(appHeaders(amsMasterToken = API.amsMasterToken), code)
    }

    /**
     * A null search is passed to the API as it is.
     */
    suspend fun getAllTags(masterToken: String, search: String? = null) = safeApiCall {
        api.getAllTags(appHeaders(amsMasterToken = masterToken), search)
    }

    suspend fun getCategories(masterToken: String, search: String? = null) = safeApiCall {
        api.getCategories(appHeaders(amsMasterToken = masterToken), search)
    }
}
