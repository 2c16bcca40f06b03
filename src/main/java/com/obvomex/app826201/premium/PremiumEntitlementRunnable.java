/*
 * Runnable that delivers a captured value to a Function1 callback through PremiumAccessHelper.
 * Kind 0 passes the value as a BackendEntitlementStatus, and any other kind passes it as a String
 * result.
 */
package com.obvomex.app826201.premium;

import kotlin.jvm.functions.Function1;

public final class PremiumEntitlementRunnable implements Runnable {
    // Selects which call run() makes.
    public final int kind;
    public final Function1 callback;
    /**
     * Holds either type, so its class must match kind, or the cast in run throws
     * ClassCastException.
     */
    public final Object value;

    public PremiumEntitlementRunnable(int kind, Object value, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Function1 callback = this.callback;
        Object value = this.value;
        switch (kind) {
            case 0:
                PremiumAccessHelper.deliverEntitlementStatus(callback, (PremiumAccessHelper.BackendEntitlementStatus) value);
                return;
            default:
                // Here value comes before callback, the reverse of the kind 0 call.
                PremiumAccessHelper.deliverEntitlementResult((String) value, callback);
                return;
        }
    }
}
