/*
 * Routes clicks to one of two static AMSForgotPasswordView handlers, chosen by the mode fixed at
 * construction.
 */
package com.obvomex.baselibrary.forgotPassword;

import android.view.View;

public final class AMSForgotPasswordClickListener implements View.OnClickListener {
    public final int mode;

    public final AMSForgotPasswordView forgotPasswordView;

    public AMSForgotPasswordClickListener(AMSForgotPasswordView forgotPasswordView, int mode) {
        this.mode = mode;
        this.forgotPasswordView = forgotPasswordView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The forgot-password view is passed first and the clicked view second.
                AMSForgotPasswordView.onPrimaryClick(this.forgotPasswordView, view);
                break;
            default:
                // Every mode other than 0, negative values included, reaches this handler.
                AMSForgotPasswordView.onSecondaryClick(this.forgotPasswordView, view);
                break;
        }
    }
}
