/*
 * Routes clicks on a view to one of two static AMSConsentView handlers, chosen by the mode fixed
 * at construction.
 */
package com.obvomex.baselibrary.consentview;

import android.view.View;

public final class AMSConsentViewClickListener implements View.OnClickListener {
    public final int mode;

    public final AMSConsentView consentView;

    public AMSConsentViewClickListener(AMSConsentView consentView, int mode) {
        this.mode = mode;
        this.consentView = consentView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Both handlers take the consent view first and the clicked view second.
                AMSConsentView.onPrimaryClick(this.consentView, view);
                break;
            // Any mode other than 0 takes this branch.
            default:
                AMSConsentView.onSecondaryClick(this.consentView, view);
                break;
        }
    }
}
