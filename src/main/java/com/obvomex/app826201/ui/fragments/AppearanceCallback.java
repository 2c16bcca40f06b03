/*
 * Adapts a Kotlin one-argument function to one of two AppearanceFragment handlers chosen by type:
 * 0 passes the value on as a title-bar left button type, any other type as a colour mode. The cast
 * happens at call time, so the value must match the type.
 */
package com.obvomex.app826201.ui.fragments;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.baselibrary.utils.AMSColorUtils;

import kotlin.jvm.functions.Function1;

public final class AppearanceCallback implements Function1 {
    public final int type;
    public final AppearanceFragment fragment;

    public AppearanceCallback(AppearanceFragment appearanceFragment, int type) {
        this.type = type;
        this.fragment = appearanceFragment;
    }

    public final Object invoke(Object value) {
        if (this.type != 0) {
            return AppearanceFragment.onColorModeSelected(this.fragment, (AMSColorUtils.ColorMode) value);
        }
        return AppearanceFragment.onLeftButtonClick(this.fragment, (AMSTitleBar.LeftButtonType) value);
    }
}
