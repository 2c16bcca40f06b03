/*
 * Function1 that sends one value to one of seven HomeActivity handlers chosen by kind. The value
 * is cast to the type that handler takes: String for kinds 0, 3 and 4, Boolean for 1 and 5, Long
 * for 2, and an unboxed boolean for any other kind.
 */
package com.obvomex.app826201.ui.activities;

import kotlin.jvm.functions.Function1;

public final class HomeActivityFunction1 implements Function1 {
    public final HomeActivity activity;
    // Selects which call invoke() makes.
    public final int kind;

    public HomeActivityFunction1(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        // A value whose type does not match kind throws ClassCastException before any handler
        // runs.
        switch (this.kind) {
            case 0:
                return HomeActivity.showTranslatedMessage(this.activity, (String) value);
            case 1:
                return HomeActivity.handleRetryAppLaunchPremiumGate(this.activity, (Boolean) value);
            case 2:
                return HomeActivity.handleSessionExpiredEvent(this.activity, (Long) value);
            case 3:
                return HomeActivity.storeOfflineText(this.activity, (String) value);
            case 4:
                return HomeActivity.applyCurrentLanguage(this.activity, (String) value);
            case 5:
                return HomeActivity.onNetworkConnectionChanged(this.activity, (Boolean) value);
            default:
                // Unlike kinds 1 and 5, which pass the Boolean object, this case unboxes it, so a
                // null value throws NullPointerException here.
                return HomeActivity.openMiuiPermissionEditor(this.activity, ((Boolean) value).booleanValue());
        }
    }
}
