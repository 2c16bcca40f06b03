/*
 * Function0 for a Bottom fallback destination that returns the result of the call it makes. Kind 0
 * calls HomeActivity.openBottomFallback, and any other kind calls applyBottomFallback. Both
 * receive the activity and Bottom captured at construction.
 */
package com.obvomex.app826201.ui.activities;

import kotlin.jvm.functions.Function0;

public final class HomeActivityBottomFallbackSupplier implements Function0 {
    public final HomeActivity activity;
    /**
     * The same Bottom instance is passed on every invoke.
     */
    public final HomeActivity.InitialPremiumFallbackDestination.Bottom bottom;
    // Selects which call invoke() makes.
    public final int kind;

    public HomeActivityBottomFallbackSupplier(HomeActivity activity, HomeActivity.InitialPremiumFallbackDestination.Bottom bottom, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.bottom = bottom;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return HomeActivity.openBottomFallback(this.activity, this.bottom);
            default:
                return HomeActivity.applyBottomFallback(this.activity, this.bottom);
        }
    }
}
