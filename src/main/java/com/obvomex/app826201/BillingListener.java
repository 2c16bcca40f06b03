/*
 * Serves as both the purchase-update and the purchase-query listener of the billing client. Each
 * callback's result and purchase list go unchanged to a static MainApplication handler, together
 * with the application captured at construction.
 */
package com.obvomex.app826201;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class BillingListener implements PurchasesUpdatedListener, PurchasesResponseListener {
    public final MainApplication application;

    public BillingListener(MainApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases) {
        MainApplication.handlePurchasesUpdated(application, result, purchases);
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List purchases) {
        MainApplication.handleQueryPurchasesResponse(application, result, purchases);
    }
}
