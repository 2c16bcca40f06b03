/*
 * Function0 that defers one of two static calls and returns that call's result. Kind 0 calls
 * PremiumAccessHelper.runDeferredAction with the flag and a Function0 target. Any other kind calls
 * SettingsFragmentCompose.runDeferredToggle with the flag and a fragment target.
 */
package com.obvomex.app826201.premium;

import com.obvomex.app826201.ui.fragments.SettingsFragmentCompose;

import kotlin.jvm.functions.Function0;

public final class PremiumDeferredCall implements Function0 {
    // Selects which call invoke() makes.
    public final int kind;
    public final boolean flag;
    /**
     * Typed Object because its real type depends on kind. A target that does not match kind fails
     * with ClassCastException when invoke runs, not at construction.
     */
    public final Object target;

    public PremiumDeferredCall(int kind, boolean flag, Object target) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return PremiumAccessHelper.runDeferredAction(this.flag, (Function0) this.target);
            default:
                return SettingsFragmentCompose.runDeferredToggle(this.flag, (SettingsFragmentCompose) this.target);
        }
    }
}
