package com.obvomex.app826201.ui.fragments;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Forwards a Boolean to a PostBlogListFragment list handler, passing the held callback and list
 * along with it.
 */
public final class PostBlogListListCallback implements Function1 {
    public final int mode;

    public final Function1 callback;

    public final PostBlogListFragment fragment;

    public final ArrayList list;

    public PostBlogListListCallback(Function1 function1, PostBlogListFragment postBlogListFragment, ArrayList arrayList, int i) {
        this.mode = i;
        this.callback = function1;
        this.fragment = postBlogListFragment;
        this.list = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        // Null or non-Boolean input throws here, before either handler is reached.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        // Mode 0 uses onListCallback; every other mode uses onListSecondaryCallback.
        switch (i) {
            case 0:
                return PostBlogListFragment.onListCallback(this.callback, this.fragment, this.list, booleanValue);
            default:
                return PostBlogListFragment.onListSecondaryCallback(this.callback, this.fragment, this.list, booleanValue);
        }
    }
}
