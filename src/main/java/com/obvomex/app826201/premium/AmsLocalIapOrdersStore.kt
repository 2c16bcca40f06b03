/*
 * Keeps Play purchases as IAP order records in private shared preferences, stored as one JSON
 * array under a single key. recordPurchases merges purchased entries into that array, and
 * restoreFromPlayBilling fills it from Play's in-app and subscription queries. Readers get back
 * the whole list or a lookup by store id. Every write replaces the whole array, sorted newest
 * first.
 */
package com.obvomex.app826201.premium

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.google.gson.Gson
import com.obvomex.app826201.network.models.order.OrderListResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The Google Play purchases recorded on this device, kept as IAP orders: the orders list shows them
 * and the premium gate accepts a recorded purchase of a product's store id.
 */
object AmsLocalIapOrdersStore {
    private const val PREFS = "ams_local_iap_orders"
    private const val ORDERS = "orders"
    private val gson = Gson()

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Empty when nothing is stored or when the JSON parses to null.
     */
    @JvmStatic
    fun cachedOrderListResponses(context: Context): List<OrderListResponse> =
        prefs(context).getString(ORDERS, null)?.let { gson.fromJson(it, Array<OrderListResponse>::class.java)?.toList() }.orEmpty()

    /**
     * Returns storeId itself when any record has that product id, whatever its verificationStatus;
     * otherwise null.
     */
    fun purchasedProductId(context: Context, storeId: String) =
        cachedOrderListResponses(context).firstOrNull { it.iapProductId == storeId }?.iapProductId

    /** Keeps each bought purchase as an IAP order; one already recorded is updated in place. */
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun recordPurchases(context: Context, purchases: List<Purchase>, details: Map<String, ProductDetails> = emptyMap()) {
        // Earlier records are keyed by order id; if two share an id, the last one read wins.
        val old = cachedOrderListResponses(context).associateBy { it.iapOrderId }
        // Pending purchases are skipped. The key falls back to purchaseToken when orderId is null,
        // so each record still has an id.
        val fresh = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.map { p ->
            val id = p.orderId ?: p.purchaseToken
            // Only the first product of a multi-product purchase is kept.
            val storeId = p.products.firstOrNull()
            val product = details[storeId]
            // Fresh store details win, then the earlier record's price and title, and the title
            // falls back to the store id. The status is "acknowledged" when Play says so, else the
            // old status, else "purchased".
            OrderListResponse(
                isIapOrder = true,
                iapOrderId = id,
                iapCreatedAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date(p.purchaseTime)),
                iapProductId = storeId,
                iapProductPrice = product?.let(::formattedPrice) ?: old[id]?.iapProductPrice,
                productTitle = product?.name ?: old[id]?.productTitle ?: storeId,
                paymentPlatform = "android",
                verificationStatus = if (p.isAcknowledged) "acknowledged" else old[id]?.verificationStatus ?: "purchased",
            )
        }
        // Fresh records replace old ones with the same id and the others stay: old A and B plus
        // fresh B give the new B and A. With no fresh purchase nothing is written, so an empty
        // answer never clears the list.
        if (fresh.isNotEmpty()) save(context, fresh + (old - fresh.map { it.iapOrderId }.toSet()).values)
    }

    /** The store's price of a one-time product, or of a subscription's first pricing phase. */
    fun formattedPrice(details: ProductDetails): String? = details.oneTimePurchaseOfferDetails?.formattedPrice
        ?: details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice

    /**
     * These timestamps have a fixed width, so sorting the strings orders them newest first by
     * time.
     */
    private fun save(context: Context, orders: List<OrderListResponse>) =
        prefs(context).edit().putString(ORDERS, gson.toJson(orders.sortedByDescending { it.iapCreatedAt })).apply()

    /** Asks Google Play for the purchases it holds and records them; with the store absent there are none. */
    suspend fun restoreFromPlayBilling(context: Context, billingClient: BillingClient): List<Purchase> {
        if (!billingClient.isReady) return emptyList()
        val types = listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS)
        val purchases = types.flatMap { billingClient.queryPurchasesAsync(PremiumAccessHelper.purchasesParams(it)).purchasesList }
            .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        val ids = purchases.flatMap { it.products }.distinct()
        // Details for both types are requested for all ids, then keyed by productId to match
        // recordPurchases' lookup by the first product.
        val details = if (ids.isEmpty()) emptyList() else types.flatMap {
            billingClient.queryProductDetails(PremiumAccessHelper.detailsParams(ids, it)).productDetailsList.orEmpty()
        }
        recordPurchases(context, purchases, details.associateBy { it.productId })
        return purchases
    }

    suspend fun refreshFromPlayBilling(context: Context, billingClient: BillingClient): List<OrderListResponse> {
        restoreFromPlayBilling(context, billingClient)
        return cachedOrderListResponses(context)
    }
}
