/*
 * Receives the AppUpdateInfo from an update check and passes it, with the stored AppUpdateManager
 * and SplashFragment, to startImmediateUpdate for type 0 or handleUpdateInfo for any other type.
 * FragmentCallbackListener hands task results, together with an instance of this class, to
 * SplashFragment, so the value's class comes from that task.
 */
package com.obvomex.app826201.ui.fragments;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import kotlin.jvm.functions.Function1;

public final class SplashUpdateHandler implements Function1 {
    public final int type;
    public final AppUpdateManager appUpdateManager;
    public final SplashFragment fragment;

    public SplashUpdateHandler(AppUpdateManager appUpdateManager, SplashFragment splashFragment, int type) {
        this.type = type;
        this.appUpdateManager = appUpdateManager;
        this.fragment = splashFragment;
    }

    public final Object invoke(Object value) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) value;
        switch (this.type) {
            case 0:
                return SplashFragment.startImmediateUpdate(this.appUpdateManager, this.fragment, appUpdateInfo);
            default:
                return SplashFragment.handleUpdateInfo(this.appUpdateManager, this.fragment, appUpdateInfo);
        }
    }
}
