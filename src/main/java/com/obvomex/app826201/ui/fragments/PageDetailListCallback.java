/*
 * Adapts a one-argument Boolean callback into a call to one of two static PageDetailFragment
 * routines. The callback, fragment and list captured at construction are passed along with the
 * received flag.
 */
package com.obvomex.app826201.ui.fragments;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class PageDetailListCallback implements Function1 {
    public final int mode;

    public final Function1 callback;

    public final PageDetailFragment fragment;

    public final ArrayList list;

    public PageDetailListCallback(Function1 callback, PageDetailFragment pageDetailFragment, ArrayList list, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.fragment = pageDetailFragment;
        // The list reference is kept as given, so changes made to it after construction are
        // visible when invoke runs.
        this.list = list;
    }

    @Override
    public final Object invoke(Object value) {
        // Unboxing means a null or non-Boolean argument throws before either routine is reached.
        boolean booleanValue = ((Boolean) value).booleanValue();
        switch (this.mode) {
            case 0:
                return PageDetailFragment.onListCallback(this.callback, this.fragment, this.list, booleanValue);
            // Every mode other than 0 comes here, negative values included.
            default:
                return PageDetailFragment.onListSecondaryCallback(this.callback, this.fragment, this.list, booleanValue);
        }
    }
}
