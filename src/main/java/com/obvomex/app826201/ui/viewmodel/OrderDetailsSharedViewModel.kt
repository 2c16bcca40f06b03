package com.obvomex.app826201.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvomex.app826201.network.models.order.OrderListResponse

/** Hands the order picked in the orders list to its details screen. */
class OrderDetailsSharedViewModel : ViewModel() {

    private val _orderResponse = MutableLiveData<OrderListResponse>()
    val orderResponse: LiveData<OrderListResponse> get() = _orderResponse

    fun setOrderResponse(orderResponse: OrderListResponse) {
        _orderResponse.value = orderResponse
    }
}
