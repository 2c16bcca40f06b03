package com.obvomex.app826201.premium;

import kotlin.jvm.functions.Function0;

/**
 * Runnable that sends one captured action to one of seven handlers: kind 0 goes to the purchase
 * handler, and 1 to 5 plus any other value go to the error popup.
 */
public final class PremiumErrorPopupRunnable implements Runnable {
    public final Function0 action;
    // Selects which call run() makes.
    public final int kind;

    public PremiumErrorPopupRunnable(Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PremiumAccessHelper$handlePremiumAccess$purchaseHandler$1.runPurchaseAction(this.action);
                return;
            case 1:
                PremiumAccessHelper$showPremiumErrorPopup$1.invokePopupCancelAction(this.action);
                return;
            case 2:
                PremiumAccessHelper$showPremiumErrorPopup$1.invokePopupDismissAction(this.action);
                return;
            case 3:
                PremiumAccessHelper$showPremiumErrorPopup$1.invokePopupRetryAction(this.action);
                return;
            case 4:
                PremiumAccessHelper$showPremiumErrorPopup$1.invokePopupAction(this.action);
                return;
            case 5:
                PremiumAccessHelper$showPremiumErrorPopup$1.invokePopupCloseAction(this.action);
                return;
            // Kinds outside 0 to 5, including negatives, fall through to the popup button action.
            default:
                PremiumAccessHelper$showPremiumErrorPopup$1.invokePopupButtonAction(this.action);
                return;
        }
    }
}
