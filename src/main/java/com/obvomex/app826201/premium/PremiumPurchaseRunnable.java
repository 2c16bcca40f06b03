/*
 * Runnable that carries a BillingResult, an item list, an identifier, an Activity, a
 * BillingClient, a Function0 and a Function1 into a PremiumAccessHelper purchase task. Kind 0
 * selects runPurchaseTask, and any other value selects runAlternatePurchaseTask. Both receive the
 * seven values in the same order, so the two tasks can be swapped by changing kind alone.
 */
package com.obvomex.app826201.premium;

import android.app.Activity;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PremiumPurchaseRunnable implements Runnable {
    // Selects which call run() makes.
    public final int kind;
    /**
     * Holds a strong reference to the Activity for as long as this runnable is kept.
     */
    public final Activity activity;
    public final com.android.billingclient.api.BillingClient billingTarget;
    public final com.android.billingclient.api.BillingResult billingState;
    public final String identifier;
    /**
     * Raw List, so element types are not checked here. The reference is stored as given.
     */
    public final List items;
    public final Function0 action;
    public final Function1 callback;

    /**
     * kind is the last argument. The others are in the same order both tasks take them.
     */
    public PremiumPurchaseRunnable(com.android.billingclient.api.BillingResult billingState, List items, String identifier, Activity activity, com.android.billingclient.api.BillingClient billingTarget, Function0 action, Function1 callback, int kind) {
        this.kind = kind;
        this.billingState = billingState;
        this.items = items;
        this.identifier = identifier;
        this.activity = activity;
        this.billingTarget = billingTarget;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PremiumAccessHelper.runPurchaseTask(this.billingState, this.items, this.identifier, this.activity, this.billingTarget, this.action, this.callback);
                return;
            default:
                PremiumAccessHelper.runAlternatePurchaseTask(this.billingState, this.items, this.identifier, this.activity, this.billingTarget, this.action, this.callback);
                return;
        }
    }
}
