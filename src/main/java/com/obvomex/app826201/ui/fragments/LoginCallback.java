/*
 * Routes values observed during login to seven LoginFragment handlers by type. Type 0 and any type
 * outside 0 to 5 take a Boolean, for loading and login state; 1 to 5 take a Resource for the
 * login, social login, customer, token and cart responses. Each cast happens at invoke time, so
 * the value's class must match what the type expects.
 */
package com.obvomex.app826201.ui.fragments;

import com.obvomex.app826201.network.Resource;

import kotlin.jvm.functions.Function1;

public final class LoginCallback implements Function1 {
    public final int type;
    public final LoginFragment fragment;

    public LoginCallback(LoginFragment loginFragment, int type) {
        this.type = type;
        this.fragment = loginFragment;
    }

    public final Object invoke(Object value) {
        switch (this.type) {
            case 0:
                return LoginFragment.onLoadingChanged(this.fragment, (Boolean) value);
            case 1:
                return LoginFragment.handleLoginResponse(this.fragment, (Resource) value);
            case 2:
                return LoginFragment.handleSocialLoginResponse(this.fragment, (Resource) value);
            case 3:
                return LoginFragment.handleCustomerResponse(this.fragment, (Resource) value);
            case 4:
                return LoginFragment.handleTokenResponse(this.fragment, (Resource) value);
            case 5:
                return LoginFragment.handleCartResponse(this.fragment, (Resource) value);
            default:
                return LoginFragment.onLoginStateChanged(this.fragment, (Boolean) value);
        }
    }
}
