package com.obvomex.baselibrary.order

/** One order of [AMSOrderList]. */
data class AMSOrderListItem(
    val id: String,
    val idText: String,
    val date: String,
    val status: String,
    val total: String,
    val products: List<AMSOrderProductItem>,
    val isIapOrder: Boolean
)

/** One product line of an order. */
data class AMSOrderProductItem(
    val idText: String,
    val title: String,
    val imageUrl: String?,
    val amount: String,
    val isIapProduct: Boolean,
    val paymentPlatform: String?,
    val paymentMethod: String?,
    val paymentMethodTitle: String
)
