/*
 * Unboxes a Boolean and forwards it with a captured list, map and SplashFragment to
 * SplashFragment.onAddBookmarkResult for type 0 or onRemoveBookmarkResult for any other type. The
 * unboxing runs before the switch, so a null value throws whichever type is set.
 */
package com.obvomex.app826201.ui.fragments;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;

public final class SplashFlagHandler implements Function1 {
    public final int type;
    public final ArrayList list;
    public final HashMap map;
    public final SplashFragment fragment;

    public SplashFlagHandler(ArrayList list, HashMap map, SplashFragment splashFragment, int type) {
        this.type = type;
        this.list = list;
        this.map = map;
        this.fragment = splashFragment;
    }

    public final Object invoke(Object value) {
        boolean booleanValue = ((Boolean) value).booleanValue();
        switch (this.type) {
            case 0:
                return SplashFragment.onAddBookmarkResult(this.list, this.map, this.fragment, booleanValue);
            default:
                return SplashFragment.onRemoveBookmarkResult(this.list, this.map, this.fragment, booleanValue);
        }
    }
}
