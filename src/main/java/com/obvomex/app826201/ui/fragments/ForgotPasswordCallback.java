/*
 * Dispatches a value from the forgot-password flow to one of five ForgotPasswordFragment handlers
 * by type. Types 0 and 1 expect a Resource for the forgot and OTP-verification results; 2 and 3
 * expect a String shown as a toast; any other type treats the String as an inline error. Each cast
 * happens inside invoke.
 */
package com.obvomex.app826201.ui.fragments;

import com.obvomex.app826201.network.Resource;

import kotlin.jvm.functions.Function1;

public final class ForgotPasswordCallback implements Function1 {
    public final int type;
    public final ForgotPasswordFragment fragment;

    public ForgotPasswordCallback(ForgotPasswordFragment forgotPasswordFragment, int type) {
        this.type = type;
        this.fragment = forgotPasswordFragment;
    }

    public final Object invoke(Object value) {
        switch (this.type) {
            case 0:
                return ForgotPasswordFragment.handleForgotResult(this.fragment, (Resource) value);
            case 1:
                return ForgotPasswordFragment.handleVerifyOtpResult(this.fragment, (Resource) value);
            case 2:
                return ForgotPasswordFragment.showForgotMessageToast(this.fragment, (String) value);
            case 3:
                return ForgotPasswordFragment.showForgotToast(this.fragment, (String) value);
            default:
                return ForgotPasswordFragment.showInlineError(this.fragment, (String) value);
        }
    }
}
