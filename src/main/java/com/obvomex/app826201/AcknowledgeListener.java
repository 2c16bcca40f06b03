/*
 * Adapts the billing library's acknowledgement callback to one of two static MainApplication
 * handlers, keeping the purchase and application given at construction. Both constructors store
 * the same two references and differ only in the kind they set. Swapping the arguments at a call
 * site therefore silently changes which handler runs.
 */
package com.obvomex.app826201;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

// The constructor's argument order decides which acknowledgement handler runs.
public final class AcknowledgeListener implements AcknowledgePurchaseResponseListener {
    public final MainApplication application;
    /**
     * Set to 0 by the (application, purchase) constructor and to 1 by the (purchase, application)
     * one; no other value is ever set.
     */
    public final int kind;
    public final Purchase purchase;

    public AcknowledgeListener(MainApplication application, Purchase purchase) {
        super();
        this.application = application;
        this.purchase = purchase;
        this.kind = 0;
    }

    public AcknowledgeListener(Purchase purchase, MainApplication application) {
        super();
        this.purchase = purchase;
        this.application = application;
        this.kind = 1;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        // Both handlers receive purchase first, then application, then the billing result.
        switch (kind) {
            case 0:
                {
                    Purchase purchase = this.purchase;
                    MainApplication application = this.application;
                    MainApplication.handleAcknowledgeResponse(purchase, application, result);
                    return;
                }
            default:
                MainApplication.handleAcknowledgeResult(purchase, application, result);
                return;
        }
    }
}
