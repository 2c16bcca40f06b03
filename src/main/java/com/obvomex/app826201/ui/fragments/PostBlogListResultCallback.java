package com.obvomex.app826201.ui.fragments;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * The argument type depends on mode: Boolean for mode 0, Unit for every other mode.
 */
public final class PostBlogListResultCallback implements Function1 {
    public final int mode;

    public final PostBlogListFragment fragment;

    public PostBlogListResultCallback(PostBlogListFragment postBlogListFragment, int mode) {
        this.mode = mode;
        this.fragment = postBlogListFragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.mode) {
            case 0:
                // This is a cast without unboxing, so a null argument reaches onLoadingChanged
                // unchanged.
                return PostBlogListFragment.onLoadingChanged(this.fragment, (Boolean) value);
            default:
                return PostBlogListFragment.onResult(this.fragment, (Unit) value);
        }
    }
}
