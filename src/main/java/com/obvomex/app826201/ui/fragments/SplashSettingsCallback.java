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

    /**
     * This constructor always sets type to 0, so invoke shows the ad at index. Only the order of
     * its parameters tells it apart from the other constructor.
     */
    public SplashSettingsCallback(SplashFragment splashFragment, int i, List list, SettingsResponse settingsResponse) {
        this.type = 0;
        this.fragment = splashFragment;
        this.index = i;
        this.list = list;
        this.settingsResponse = settingsResponse;
    }

    /**
     * This constructor always sets type to 1, so invoke runs the ad processing step for index.
     */
    public SplashSettingsCallback(int i, List list, SplashFragment splashFragment, SettingsResponse settingsResponse) {
        this.type = 1;
        this.index = i;
        this.list = list;
        this.fragment = splashFragment;
        this.settingsResponse = settingsResponse;
    }

    /**
     * Index, list, fragment and response are passed on unchanged; index is not checked against the
     * list size here.
     */
    public final Object invoke() {
        int i = this.type;
        List list = this.list;
        SplashFragment splashFragment = this.fragment;
        SettingsResponse settingsResponse = this.settingsResponse;
        int i2 = this.index;
        if (i != 0) {
            return SplashFragment.runProcessAdStep(i2, list, splashFragment, settingsResponse);
        }
        return SplashFragment.showAdAtIndex(i2, list, splashFragment, settingsResponse);
    }
}
