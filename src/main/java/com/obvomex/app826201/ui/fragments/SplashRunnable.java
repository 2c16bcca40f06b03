/*
 * Packages one splash-screen step as a Runnable so it can be posted or scheduled, with the type
 * choosing the step. Types 0 to 5 cover the force-update check, showing all apps by language or if
 * main, the two error-screen paths and opening the launch fragment at once; every call gets only
 * the stored fragment and returns nothing.
 */
package com.obvomex.app826201.ui.fragments;

public final class SplashRunnable implements Runnable {
    public final int type;
    public final SplashFragment fragment;

    public SplashRunnable(SplashFragment splashFragment, int type) {
        this.type = type;
        this.fragment = splashFragment;
    }

    public final void run() {
        switch (this.type) {
            case 0:
                SplashFragment.checkForceUpdateAndStart(this.fragment);
                return;
            case 1:
                SplashFragment.displayAllAppsOnLanguage(this.fragment);
                return;
            case 2:
                SplashFragment.showErrorScreenOnFailure(this.fragment);
                return;
            case 3:
                SplashFragment.showErrorScreenDeferred(this.fragment);
                return;
            case 4:
                SplashFragment.displayAllAppsIfMain(this.fragment);
                return;
            case 5:
                SplashFragment.openLaunchFragmentNow(this.fragment);
                return;
            // Type 6 and any unlisted value run addLaunchFragmentIfReady, so a mistyped step runs
            // this one rather than nothing.
            default:
                SplashFragment.addLaunchFragmentIfReady(this.fragment);
                return;
        }
    }
}
