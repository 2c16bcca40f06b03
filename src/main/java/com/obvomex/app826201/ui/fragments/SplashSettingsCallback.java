/*
 * Defers a per-index step over a list, bound to the splash fragment and its settings response, as
 * a no-argument Kotlin function. The two constructors differ only in parameter order, and that
 * order alone fixes the type: fragment first gives type 0, which calls showAdAtIndex, while index
 * first gives type 1, which calls runProcessAdStep. Both steps receive the same four stored
 * values.
 */
package com.obvomex.app826201.ui.fragments;

import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class SplashSettingsCallback implements Function0 {
    public final int type;
    public final int index;
    public final List list;
    public final SplashFragment fragment;
    public final SettingsResponse settingsResponse;

    public SplashSettingsCallback(SplashFragment splashFragment, int index, List list, SettingsResponse settingsResponse) {
        this.type = 0;
        this.fragment = splashFragment;
        this.index = index;
        this.list = list;
        this.settingsResponse = settingsResponse;
    }

    public SplashSettingsCallback(int index, List list, SplashFragment splashFragment, SettingsResponse settingsResponse) {
        this.type = 1;
        this.index = index;
        this.list = list;
        this.fragment = splashFragment;
        this.settingsResponse = settingsResponse;
    }

    public final Object invoke() {
        if (this.type != 0) {
            return SplashFragment.runProcessAdStep(this.index, this.list, this.fragment, this.settingsResponse);
        }
        return SplashFragment.showAdAtIndex(this.index, this.list, this.fragment, this.settingsResponse);
    }
}
