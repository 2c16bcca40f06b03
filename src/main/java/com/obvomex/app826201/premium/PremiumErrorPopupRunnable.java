/*
 * Runnable that passes one Function0 action to one of seven PremiumAccessHelper methods chosen by
 * kind. Kind 0 runs the purchase action. Kinds 1 to 5 invoke the popup cancel, dismiss, retry,
 * generic and close actions. Every other value invokes the popup button action.
 */
package com.obvomex.app826201.premium;

import kotlin.jvm.functions.Function0;

public final class PremiumErrorPopupRunnable implements Runnable {
    public final Function0 action;
    // Selects which call run() makes.
    public final int kind;

    /**
     * kind is the last constructor argument, so new PremiumErrorPopupRunnable(action, 3) later
     * calls invokePopupRetryAction(action).
     */
    public PremiumErrorPopupRunnable(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PremiumAccessHelper.runPurchaseAction(this.action);
                return;
            case 1:
                PremiumAccessHelper.invokePopupCancelAction(this.action);
                return;
            case 2:
                PremiumAccessHelper.invokePopupDismissAction(this.action);
                return;
            case 3:
                PremiumAccessHelper.invokePopupRetryAction(this.action);
                return;
            case 4:
                PremiumAccessHelper.invokePopupAction(this.action);
                return;
            case 5:
                PremiumAccessHelper.invokePopupCloseAction(this.action);
                return;
            // Any value outside 0 to 5, negatives included, lands here.
            default:
                PremiumAccessHelper.invokePopupButtonAction(this.action);
                return;
        }
    }
}
