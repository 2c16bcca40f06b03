/*
 * Adapts a one-argument Boolean callback into a call to one of two static PostBlogListFragment
 * routines. The callback, fragment and list captured at construction are passed along with the
 * received flag.
 */
package com.obvomex.app826201.ui.fragments;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class PostBlogListListCallback implements Function1 {
    public final int mode;

    public final Function1 callback;

    public final PostBlogListFragment fragment;

    public final ArrayList list;

    public PostBlogListListCallback(Function1 callback, PostBlogListFragment postBlogListFragment, ArrayList list, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.fragment = postBlogListFragment;
        // The list is kept by reference, so later changes to it are seen when invoke runs.
        this.list = list;
    }

    @Override
    public final Object invoke(Object value) {
        // Unboxing means a null or non-Boolean argument throws before either routine is reached.
        boolean booleanValue = ((Boolean) value).booleanValue();
        switch (this.mode) {
            case 0:
                return PostBlogListFragment.onListCallback(this.callback, this.fragment, this.list, booleanValue);
            // Every mode other than 0 runs this routine, negative values included.
            default:
                return PostBlogListFragment.onListSecondaryCallback(this.callback, this.fragment, this.list, booleanValue);
        }
    }
}
