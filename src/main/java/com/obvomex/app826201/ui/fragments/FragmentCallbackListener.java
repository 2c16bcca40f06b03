package com.obvomex.app826201.ui.fragments;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Implements three callback interfaces, and each method casts target to a different class. An
 * instance only works through the interface that matches what target holds.
 */
public final class FragmentCallbackListener implements ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener, OnSuccessListener {
    public final int type;
    public final Object target;

    public FragmentCallbackListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    public void onActivityResult(Object obj) {
        CustomWebFragment.handleActivityResult((CustomWebFragment) this.target, (ActivityResult) obj);
    }

    public void onRefresh() {
        EmptyFragment.onSwipeRefresh((EmptyFragment) this.target);
    }

    /**
     * Type 2 invokes the update callback, and every other type the update listener. Target must be
     * a SplashUpdateHandler either way.
     */
    public void onSuccess(Object obj) {
        if (this.type != 2) {
            SplashFragment.invokeUpdateListener((SplashUpdateHandler) this.target, obj);
        } else {
            SplashFragment.invokeUpdateCallback((SplashUpdateHandler) this.target, obj);
        }
    }
}
