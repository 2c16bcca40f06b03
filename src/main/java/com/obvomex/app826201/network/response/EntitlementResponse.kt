package com.obvomex.app826201.network.response

/** Whether the server holds a verified purchase of [product_id] for this customer or device. */
data class EntitlementResponse(
    val product_id: String? = null,
    val entitled: Boolean = false,
    val expires_at: String? = null,
)
