/*
 * Routes splash start-up results by type: 0, 1 and 2 treat the value as a Resource for the master
 * token, init API and settings responses, and any other type unboxes it as the Boolean passed to
 * onInitializationDone. Only that last branch unboxes, so a null value throws there.
 */
package com.obvomex.app826201.ui.fragments;

import com.obvomex.app826201.network.Resource;

import kotlin.jvm.functions.Function1;

public final class SplashResultHandler implements Function1 {
    public final int type;
    public final SplashFragment fragment;

    public SplashResultHandler(SplashFragment splashFragment, int type) {
        this.type = type;
        this.fragment = splashFragment;
    }

    public final Object invoke(Object value) {
        switch (this.type) {
            case 0:
                return SplashFragment.handleMasterTokenResponse(this.fragment, (Resource) value);
            case 1:
                return SplashFragment.handleInitApiResponse(this.fragment, (Resource) value);
            case 2:
                return SplashFragment.handleSettingsResponse(this.fragment, (Resource) value);
            default:
                return SplashFragment.onInitializationDone(this.fragment, ((Boolean) value).booleanValue());
        }
    }
}
