package com.obvomex.app826201.network

import com.obvomex.app826201.network.response.MessageResponse

sealed class Resource<out T> {
    data class Success<out T>(val value: T) : Resource<T>()

    /** [errorCode] is the HTTP status (null when no answer came) and [errorBody] the server's message. */
    data class Failure(
        val isNetworkError: Boolean,
        val errorCode: Int?,
        val errorBody: MessageResponse?,
    ) : Resource<Nothing>()

    object Loading : Resource<Nothing>()
}
