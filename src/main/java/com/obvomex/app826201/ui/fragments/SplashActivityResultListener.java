/*
 * Lets one SplashFragment-bound object serve as both the activity-result callback and the task
 * failure listener for the update check. The result goes to onUpdateActivityResult and any
 * exception to onUpdateCheckFailed; with no type field, neither path branches.
 */
package com.obvomex.app826201.ui.fragments;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnFailureListener;

public final class SplashActivityResultListener implements ActivityResultCallback, OnFailureListener {
    public final SplashFragment fragment;

    public SplashActivityResultListener(SplashFragment splashFragment) {
        this.fragment = splashFragment;
    }

    public void onActivityResult(Object value) {
        SplashFragment.onUpdateActivityResult(this.fragment, (ActivityResult) value);
    }

    public void onFailure(Exception exc) {
        SplashFragment.onUpdateCheckFailed(this.fragment, exc);
    }
}
