package com.obvomex.app826201.base

import com.google.gson.Gson
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.MessageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

abstract class BaseRepository {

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
