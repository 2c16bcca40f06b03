/*
 * Provides a settings-screen navigation action as a no-argument function. Type 0 opens language, 1
 * restore purchase, 2 appearance, and any other value the chat navigation, each a static
 * SettingsFragmentCompose method given the stored fragment.
 */
package com.obvomex.app826201.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class SettingsComposeCallback implements Function0 {
    public final int type;
    public final SettingsFragmentCompose fragment;

    public SettingsComposeCallback(SettingsFragmentCompose settingsFragmentCompose, int type) {
        this.type = type;
        this.fragment = settingsFragmentCompose;
    }

    public final Object invoke() {
        switch (this.type) {
            case 0:
                return SettingsFragmentCompose.languageNavigation(this.fragment);
            case 1:
                return SettingsFragmentCompose.restorePurchaseNavigation(this.fragment);
            case 2:
                return SettingsFragmentCompose.appearanceNavigation(this.fragment);
            default:
                return SettingsFragmentCompose.chatNavigation(this.fragment);
        }
    }
}
