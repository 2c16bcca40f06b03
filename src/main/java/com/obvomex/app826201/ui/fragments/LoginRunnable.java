/*
 * Runs a deferred step as a Runnable: type 0 casts the target to LoginFragment for delayed
 * navigation, any other type casts it to a Kotlin Function0 and runs it through
 * PremiumPurchaseFragment.
 */
package com.obvomex.app826201.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class LoginRunnable implements Runnable {
    public final int type;
    public final Object target;

    public LoginRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final void run() {
        if (this.type != 0) {
            PremiumPurchaseFragment.runCallback((Function0) this.target);
        } else {
            LoginFragment.onDelayedNavigation((LoginFragment) this.target);
        }
    }
}
