/*
 * Fetches the order list with the customer and master tokens and publishes the repository's
 * Resource in orders; each call replaces the previous value, and no loading flag is kept here.
 */
package com.obvomex.app826201.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.models.order.OrderListResponse
import com.obvomex.app826201.repository.MyOrdersRepository
import kotlinx.coroutines.launch

class MyOrdersViewModel(private val repository: MyOrdersRepository) : ViewModel() {

    private val _orders = MutableLiveData<Resource<List<OrderListResponse>>>()
    val orders: LiveData<Resource<List<OrderListResponse>>> get() = _orders

    fun fetchOrders(token: String, masterToken: String) {
        viewModelScope.launch { _orders.value = repository.getOrders(token, masterToken) }
    }
}
