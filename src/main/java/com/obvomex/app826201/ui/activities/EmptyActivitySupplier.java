/*
 * Function0 that runs one of four EmptyActivity handlers for the captured activity and returns the
 * handler's result. Kind 0 maps to back, 1 to retry, 2 to continue, and any other value to
 * dismiss.
 */
package com.obvomex.app826201.ui.activities;

import kotlin.jvm.functions.Function0;

public final class EmptyActivitySupplier implements Function0 {
    public final EmptyActivity activity;
    // Selects which call invoke() makes.
    public final int kind;

    public EmptyActivitySupplier(EmptyActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return EmptyActivity.handleBackAction(this.activity);
            case 1:
                return EmptyActivity.handleRetryAction(this.activity);
            case 2:
                return EmptyActivity.handleContinueAction(this.activity);
            // Any kind outside 0 to 2 lands here.
            default:
                return EmptyActivity.handleDismissAction(this.activity);
        }
    }
}
