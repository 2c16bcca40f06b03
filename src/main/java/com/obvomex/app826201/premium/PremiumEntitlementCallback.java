/*
 * Function1 that receives a BackendEntitlementStatus and returns the result of
 * PremiumAccessHelper.onBackendEntitlementStatus. It passes along the identifier, follow-up
 * callback, BillingClient and extra string captured at construction.
 */
package com.obvomex.app826201.premium;

import kotlin.jvm.functions.Function1;

public final class PremiumEntitlementCallback implements Function1 {
    public final String identifier;
    public final Function1 callback;
    public final com.android.billingclient.api.BillingClient billingTarget;
    public final String extra;

    /**
     * The constructor takes billingTarget first, but the helper receives identifier, callback,
     * billingTarget and extra in that order.
     */
    public PremiumEntitlementCallback(com.android.billingclient.api.BillingClient billingTarget, String identifier, String extra, Function1 callback) {
        this.identifier = identifier;
        this.callback = callback;
        this.billingTarget = billingTarget;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object status) {
        // status arrives as Object because of the Function1 signature, so any non-null value of
        // another type throws ClassCastException here.
        return PremiumAccessHelper.onBackendEntitlementStatus(this.identifier, this.callback, this.billingTarget, this.extra, (PremiumAccessHelper.BackendEntitlementStatus) status);
    }
}
