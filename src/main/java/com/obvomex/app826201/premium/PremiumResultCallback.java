/*
 * Function1 that receives a PremiumAccessResult and returns the result of a PremiumAccessHelper
 * call, made with a captured identifier and callback. Which call it makes depends only on which
 * constructor built the object.
 */
package com.obvomex.app826201.premium;

import kotlin.jvm.functions.Function1;

public final class PremiumResultCallback implements Function1 {
    // Selects which call invoke() makes; set by the constructor used.
    public final int kind;
    public final String identifier;
    public final Function1 callback;

    /**
     * The (String, Function1) order sets kind 1, so invoke calls deliverPremiumResult.
     */
    public PremiumResultCallback(String identifier, Function1 callback) {
        this.kind = 1;
        this.identifier = identifier;
        this.callback = callback;
    }

    /**
     * The swapped (Function1, String) order sets kind 0, so invoke calls handlePremiumResult.
     * Swapping constructor arguments therefore changes behavior.
     */
    public PremiumResultCallback(Function1 callback, String identifier) {
        this.kind = 0;
        this.callback = callback;
        this.identifier = identifier;
    }

    @Override
    public final Object invoke(Object result) {
        switch (this.kind) {
            case 0:
                return PremiumAccessHelper.handlePremiumResult(this.identifier, this.callback, (PremiumAccessResult) result);
            default:
                return PremiumAccessHelper.deliverPremiumResult(this.identifier, this.callback, (PremiumAccessResult) result);
        }
    }
}
