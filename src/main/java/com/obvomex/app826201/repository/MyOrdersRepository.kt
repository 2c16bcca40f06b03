package com.obvomex.app826201.repository

import com.obvomex.app826201.base.BaseRepository
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.ApiInterface

/** The customer's orders and the server's IAP entitlement. An empty token leaves its header out. */
class MyOrdersRepository(private val api: ApiInterface) : BaseRepository() {

    private fun getHeaders(token: String, amsMasterToken: String) = hashMapOf(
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

    suspend fun getOrders(token: String, masterToken: String) = safeApiCall {
        api.getOrders(getHeaders(token, masterToken))
    }

    suspend fun getEntitlement(token: String, masterToken: String, productId: String) = safeApiCall {
        api.getEntitlement(getHeaders(token, masterToken), productId)
    }
}
