package com.obvomex.app826201.repository

import com.obvomex.app826201.base.BaseRepository
import com.obvomex.app826201.network.ApiInterface

/** The customer's orders and the server's IAP entitlement. An empty token leaves its header out. */
class MyOrdersRepository(private val api: ApiInterface) : BaseRepository() {

    suspend fun getOrders(token: String, masterToken: String) = safeApiCall {
        api.getOrders(appHeaders(token, masterToken))
    }

    suspend fun getEntitlement(token: String, masterToken: String, productId: String) = safeApiCall {
        api.getEntitlement(appHeaders(token, masterToken), productId)
    }
}
