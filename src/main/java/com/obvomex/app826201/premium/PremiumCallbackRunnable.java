/*
 * Runnable that holds one Function1 callback and later hands it to a PremiumAccessHelper notifier
 * chosen by kind. It keeps no other state, and both fields are final, so each run makes the same
 * call.
 */
package com.obvomex.app826201.premium;

import kotlin.jvm.functions.Function1;

public final class PremiumCallbackRunnable implements Runnable {
    // Selects which call run() makes.
    public final int kind;
    public final Function1 callback;

    public PremiumCallbackRunnable(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Only 0 selects the entitlement notifier. Every other value, negatives included, falls
        // through to the purchase notifier, so an unexpected kind still runs without error.
        switch (this.kind) {
            case 0:
                PremiumAccessHelper.notifyEntitlementCallback(this.callback);
                return;
            default:
                PremiumAccessHelper.notifyPurchaseCallback(this.callback);
                return;
        }
    }
}
