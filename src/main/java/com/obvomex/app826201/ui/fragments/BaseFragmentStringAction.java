/*
 * Turns a two-argument function call into a bookmark-toggle call on one of two fragment types,
 * chosen by the integer mode fixed at construction. The first argument is read as a String and the
 * second as a Boolean, and the chosen static routine's return value becomes the call's result.
 */
package com.obvomex.app826201.ui.fragments;

import com.obvomex.app826201.base.BaseFragment;

import kotlin.jvm.functions.Function2;

public final class BaseFragmentStringAction implements Function2 {
    public final int mode;

    public final BaseFragment fragment;

    public BaseFragmentStringAction(BaseFragment baseFragment, int mode) {
        this.mode = mode;
        this.fragment = baseFragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        String str = (String) first;
        // Unboxing here means a null or non-Boolean second argument throws before either routine
        // runs.
        boolean booleanValue = ((Boolean) second).booleanValue();
        switch (this.mode) {
            case 0:
                return PageDetailFragment.onBookmarkToggled((PageDetailFragment) this.fragment, str, booleanValue);
            default:
                // Every mode other than 0 lands here, so the stored fragment must then be a
                // PostBlogListFragment or the cast throws ClassCastException.
                return PostBlogListFragment.onBookmarkToggled((PostBlogListFragment) this.fragment, str, booleanValue);
        }
    }
}
