package com.obvomex.app826201.base

import com.google.gson.Gson
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.MessageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

abstract class BaseRepository {

    /** The headers of every app call; an empty token or master token leaves that header out. */
    protected fun appHeaders(token: String = "", amsMasterToken: String = ""): HashMap<String, String> = hashMapOf(
        "Content-Type" to "application/json",
        "Accept" to "application/json",
        "X-App-Device-Type" to "android",
        "X-App-Ver" to API.APP_CODE_VERSION,
        "X-App-Code-Ver" to API.APP_CODE_VERSION,
        "UDID" to API.UDID,
        "AmsClientID" to API.AMS_CLIENT_ID,
    ).apply {
        if (API.IS_DEMO || API.APPETIZE_BUILD) put("X-App-Demo-Token", "YOUR_DEMO_TOKEN")
        if (token.isNotEmpty()) put("Authorization", token)
        if (amsMasterToken.isNotEmpty()) put("AmsMasterToken", amsMasterToken)
    }

    /**
     * An HTTP error answer becomes a Failure with its status and message; no answer at all (no
     * connection, timeout) a network-error Failure.
     */
    suspend fun <T> safeApiCall(apiCall: suspend () -> T): Resource<T> = withContext(Dispatchers.IO) {
        try {
            Resource.Success(apiCall())
        } catch (e: HttpException) {
            val body = try {
                Gson().fromJson(e.response()?.errorBody()?.charStream(), MessageResponse::class.java)
            } catch (ex: Exception) {
                null
            }
            Resource.Failure(false, e.code(), body)
        } catch (e: IOException) {
            Resource.Failure(true, null, null)
        }
    }
}
