/*
 * Builds a Retrofit implementation of any given interface, using Gson conversion and the base URL
 * read at each call. Every built API shares one OkHttpClient.
 */
package com.obvomex.app826201.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RemoteDataSource {

    fun <Api> buildApi(api: Class<Api>): Api = Retrofit.Builder()
        .baseUrl(API.getBaseUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(api)

    private companion object {
        val client = OkHttpClient()
    }
}
