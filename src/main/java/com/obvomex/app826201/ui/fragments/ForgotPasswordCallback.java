package com.obvomex.app826201.ui.fragments;

import com.obvomex.app826201.network.Resource;

import kotlin.jvm.functions.Function1;

public final class ForgotPasswordCallback implements Function1 {
    public final int type;
    public final ForgotPasswordFragment fragment;

    public ForgotPasswordCallback(ForgotPasswordFragment forgotPasswordFragment, int i) {
        this.type = i;
        this.fragment = forgotPasswordFragment;
    }

    /**
     * Types 0 and 1 take a Resource for the forgot and OTP-verify results. Types 2 and up take a
     * String: 2 and 3 show it as a toast, and any other type shows it inline.
     */
    public final Object invoke(Object obj) {
        int i = this.type;
        ForgotPasswordFragment forgotPasswordFragment = this.fragment;
        switch (i) {
            case 0:
                return ForgotPasswordFragment.handleForgotResult(forgotPasswordFragment, (Resource) obj);
            case 1:
                return ForgotPasswordFragment.handleVerifyOtpResult(forgotPasswordFragment, (Resource) obj);
            case 2:
                return ForgotPasswordFragment.showForgotMessageToast(forgotPasswordFragment, (String) obj);
            case 3:
                return ForgotPasswordFragment.showForgotToast(forgotPasswordFragment, (String) obj);
            default:
                return ForgotPasswordFragment.showInlineError(forgotPasswordFragment, (String) obj);
        }
    }
}
