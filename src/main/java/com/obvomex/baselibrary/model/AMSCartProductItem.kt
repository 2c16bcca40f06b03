/*
 * Immutable record of one cart line; as a data class, two items with equal fields are equal, and
 * copy() makes changed versions.
 */
package com.obvomex.baselibrary.model

data class AMSCartProductItem(
    val id: Int,
    val variationId: Int,
    val name: String,
    val price: String,
    val regularPrice: String,
    val imageUrl: String,
    val quantity: String,
    val variationName: String,
    val displayPrice: Double,
    val isInCart: Boolean,
    val averageRating: String,
    val reviewCount: Int,
    val stockStatus: String,
    val manageStock: Boolean,
    val showQuantity: Boolean,
    val stockQuantity: String
)
