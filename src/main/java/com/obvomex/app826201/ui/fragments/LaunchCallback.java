/*
 * Feeds an observed value to LaunchFragment: type 0 treats it as a String message and any other
 * type as a Boolean launch state, cast only when invoke runs.
 */
package com.obvomex.app826201.ui.fragments;

import kotlin.jvm.functions.Function1;

public final class LaunchCallback implements Function1 {
    public final int type;
    public final LaunchFragment fragment;

    public LaunchCallback(LaunchFragment launchFragment, int type) {
        this.type = type;
        this.fragment = launchFragment;
    }

    public final Object invoke(Object value) {
        if (this.type != 0) {
            return LaunchFragment.onLaunchStateChanged(this.fragment, (Boolean) value);
        }
        return LaunchFragment.onLaunchMessage(this.fragment, (String) value);
    }
}
