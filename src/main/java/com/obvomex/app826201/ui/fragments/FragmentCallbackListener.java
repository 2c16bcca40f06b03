/*
 * One object serves as an activity-result callback, a swipe-refresh listener and a task success
 * listener, and each interface method casts the shared target to its own class. Only onSuccess
 * reads the type: 2 invokes the update callback and any other value the update listener, both
 * expecting a SplashUpdateHandler target, while activity results need a CustomWebFragment and
 * refreshes an EmptyFragment.
 */
package com.obvomex.app826201.ui.fragments;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnSuccessListener;

public final class FragmentCallbackListener implements ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener, OnSuccessListener {
    public final int type;
    public final Object target;

    public FragmentCallbackListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public void onActivityResult(Object value) {
        CustomWebFragment.handleActivityResult((CustomWebFragment) this.target, (ActivityResult) value);
    }

    public void onRefresh() {
        EmptyFragment.onSwipeRefresh((EmptyFragment) this.target);
    }

    public void onSuccess(Object value) {
        if (this.type != 2) {
            SplashFragment.invokeUpdateListener((SplashUpdateHandler) this.target, value);
        } else {
            SplashFragment.invokeUpdateCallback((SplashUpdateHandler) this.target, value);
        }
    }
}
