/*
 * Bundles a billing result, purchase and product lists, a shared result reference and a callback,
 * so that a PremiumAccessHelper handler can run later through the Runnable interface.
 */
package com.obvomex.app826201.premium

import com.android.billingclient.api.BillingResult
import kotlin.jvm.internal.Ref

/*
 * Runs one of two purchase result handlers, chosen by variant.
 */
class PremiumAccessRunnable(
    val billingResult: BillingResult,
    val purchases: MutableList<*>,
    val products: List<Any>,
    val resultRef: Ref.ObjectRef<*>,
    val callback: (Any?) -> Unit,
    val variant: Int
) : Runnable {
    override fun run() {
        // Variant 0 picks the in-app handler. Every other value, negatives included, picks the
        // subscription handler.
        when (this.variant) {
            0 -> PremiumAccessHelper.handleInAppPurchasesResult(this.billingResult, purchases, products, resultRef, callback)
            else -> PremiumAccessHelper.handleSubscriptionPurchasesResult(this.billingResult, purchases, products, resultRef, callback)
        }
    }
}
