/*
 * Adapts a one-argument Boolean callback into a call to one of two static PageDetailFragment
 * toggle routines. The list, map and fragment captured at construction are passed along with the
 * unboxed flag.
 */
package com.obvomex.app826201.ui.fragments;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;

public final class PageDetailToggleHandler implements Function1 {
    public final int mode;

    public final ArrayList list;

    public final HashMap map;

    public final PageDetailFragment fragment;

    public PageDetailToggleHandler(ArrayList list, HashMap map, PageDetailFragment pageDetailFragment, int mode) {
        this.mode = mode;
        this.list = list;
        this.map = map;
        this.fragment = pageDetailFragment;
    }

    @Override
    public final Object invoke(Object value) {
        // A null or non-Boolean argument throws here, before any toggle routine runs.
        boolean booleanValue = ((Boolean) value).booleanValue();
        switch (this.mode) {
            case 0:
                return PageDetailFragment.handleToggle(this.list, this.map, this.fragment, booleanValue);
            // Any mode other than 0 takes this branch, including negative values.
            default:
                return PageDetailFragment.handleSecondaryToggle(this.list, this.map, this.fragment, booleanValue);
        }
    }
}
