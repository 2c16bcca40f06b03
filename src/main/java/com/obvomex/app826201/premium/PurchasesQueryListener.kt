/*
 * Implements the billing library's purchase query listener so that a single class can pass query
 * results to PremiumAccessHelper, carrying the item list, shared result reference and callback
 * along with them.
 */
package com.obvomex.app826201.premium

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import kotlin.jvm.internal.Ref

/*
 * Forwards purchase query results to one of two handlers, chosen by variant.
 */
class PurchasesQueryListener(
    val items: ArrayList<Any>,
    val resultRef: Ref.ObjectRef<*>,
    val callback: (Any?) -> Unit,
    val variant: Int
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase?>) {
        // Variant 0 goes to the in-app handler and any other value to the subscription handler.
        // All arguments are passed on unchanged.
        when (this.variant) {
            0 -> PremiumAccessHelper.onInAppPurchasesQueried(items, resultRef, callback, billingResult, purchases)
            else -> PremiumAccessHelper.onSubscriptionPurchasesQueried(items, resultRef, callback, billingResult, purchases)
        }
    }
}
