/*
 * Forwards a view click to a fragment handler chosen by type: 0 and 1 go to
 * GettingStartedFragment's get-started and skip handlers, any other value to EmptyFragment's
 * inner-layout handler. The stored BaseFragment is downcast at click time, so it must be the class
 * the type implies.
 */
package com.obvomex.app826201.ui.fragments;

import android.view.View;

import com.obvomex.app826201.base.BaseFragment;

public final class FragmentClickListener implements View.OnClickListener {
    public final int type;
    public final BaseFragment fragment;

    public FragmentClickListener(BaseFragment baseFragment, int type) {
        this.type = type;
        this.fragment = baseFragment;
    }

    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                GettingStartedFragment.onGetStartedClick((GettingStartedFragment) this.fragment, view);
                return;
            case 1:
                GettingStartedFragment.onSkipClick((GettingStartedFragment) this.fragment, view);
                return;
            default:
                EmptyFragment.onInnerLayoutClick((EmptyFragment) this.fragment, view);
                return;
        }
    }
}
