package com.obvomex.app826201.ui.fragments;

import com.obvomex.app826201.network.Resource;

import kotlin.jvm.functions.Function1;

public final class LoginCallback implements Function1 {
    public final int type;
    public final LoginFragment fragment;

    public LoginCallback(LoginFragment loginFragment, int i) {
        this.type = i;
        this.fragment = loginFragment;
    }

    /**
     * Type 0 and the default take a Boolean for the loading and login state. Types 1 to 5 take a
     * Resource for the login, social login, customer, token and cart responses. Any type above 5
     * goes to the login-state handler.
     */
    public final Object invoke(Object obj) {
        int i = this.type;
        LoginFragment loginFragment = this.fragment;
        switch (i) {
            case 0:
                return LoginFragment.onLoadingChanged(loginFragment, (Boolean) obj);
            case 1:
                return LoginFragment.handleLoginResponse(loginFragment, (Resource) obj);
            case 2:
                return LoginFragment.handleSocialLoginResponse(loginFragment, (Resource) obj);
            case 3:
                return LoginFragment.handleCustomerResponse(loginFragment, (Resource) obj);
            case 4:
                return LoginFragment.handleTokenResponse(loginFragment, (Resource) obj);
            case 5:
                return LoginFragment.handleCartResponse(loginFragment, (Resource) obj);
            default:
                return LoginFragment.onLoginStateChanged(loginFragment, (Boolean) obj);
        }
    }
}
