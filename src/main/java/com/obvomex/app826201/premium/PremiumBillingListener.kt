package com.obvomex.app826201.premium

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.obvomex.baselibrary.mergeapp.AMSMergeComposeView
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.maps.android.compose.CameraPositionState
import java.io.Serializable
import kotlin.jvm.internal.Ref

/*
 * Shared callback: product details responses start a billing flow (chosen by variant),
 * task completion is forwarded to the map view.
 */
class PremiumBillingListener(
    val first: Serializable?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val variant: Int
) : ProductDetailsResponseListener, OnCompleteListener<Any?> {
    /**
     * Expects the fields in order: Ref.ObjectRef, CameraPositionState, then three MutableState. A listener
     * built otherwise throws ClassCastException here.
     */
    override fun onComplete(task: Task<Any?>) {
        AMSMergeComposeView.onLocationTaskComplete(this.first as Ref.ObjectRef<*>, this.second as CameraPositionState, this.third as MutableState<*>, this.fourth as MutableState<*>, this.fifth as MutableState<*>, task)
    }
    override fun onProductDetailsResponse(responseCode: BillingResult, productDetailsList: MutableList<ProductDetails>) {
        // Variant 0 launches the in-app flow and any other value the subscription flow. Both
        // expect first to be a String, second an Activity, third a BillingClient, then Function0 and
        // Function1. The details list must be an ArrayList, or the cast throws.
        when (this.variant) {
            0 -> PremiumAccessHelper.launchInAppPurchaseFlow(this.first as String, this.second as Activity, this.third as com.android.billingclient.api.BillingClient, this.fourth as Function0<*>, this.fifth as Function1<*, *>, responseCode, productDetailsList as ArrayList<*>)
            else -> PremiumAccessHelper.launchSubscriptionPurchaseFlow(this.first as String, this.second as Activity, this.third as com.android.billingclient.api.BillingClient, this.fourth as Function0<*>, this.fifth as Function1<*, *>, responseCode, productDetailsList as ArrayList<*>)
        }
    }
}
