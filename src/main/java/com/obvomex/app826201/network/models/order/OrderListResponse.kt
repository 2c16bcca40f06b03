/*
 * Models one order, both as an item of the orders list and as the answer to purchase verification.
 * The order holds lineItems, and each line item may hold an OrderImage. Every property is nullable
 * and defaults to null, so a key missing from the JSON leaves its property null.
 */
package com.obvomex.app826201.network.models.order

/** A store order, or an in-app purchase order when [isIapOrder] is true. */
data class OrderListResponse(
    val id: Long? = null,
    val status: String? = null,
    val dateCreated: String? = null,
    val currencySymbol: String? = null,
    val total: String? = null,
    val lineItems: List<OrderLineItem>? = null,
    val isIapOrder: Boolean? = null,
    val iapOrderId: String? = null,
    val iapCreatedAt: String? = null,
    val iapProductId: String? = null,
    val iapProductPrice: String? = null,
    val productTitle: String? = null,
    val paymentPlatform: String? = null,
    val verificationStatus: String? = null,
)

data class OrderLineItem(
    val productId: String? = null,
    val name: String? = null,
    val subtotal: String? = null,
    val total: String? = null,
    val image: OrderImage? = null,
    val amsOrderThumbnail: String? = null,
)

data class OrderImage(val src: String? = null)
