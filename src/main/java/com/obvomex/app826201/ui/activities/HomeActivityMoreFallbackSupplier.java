package com.obvomex.app826201.ui.activities;

import kotlin.jvm.functions.Function0;

/**
 * Function0 for a More fallback destination, where kind 0 opens it and any other kind applies
 * it, both using the same captured activity and more.
 */
public final class HomeActivityMoreFallbackSupplier implements Function0 {
    public final HomeActivity activity;
    public final HomeActivity.InitialPremiumFallbackDestination.More more;
    // Selects which call invoke() makes.
    public final int kind;

    public HomeActivityMoreFallbackSupplier(HomeActivity activity, HomeActivity.InitialPremiumFallbackDestination.More more, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.more = more;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return HomeActivity.openMoreFallback(this.activity, this.more);
            default:
                return HomeActivity.applyMoreFallback(this.activity, this.more);
        }
    }
}
