package com.obvomex.app826201.ui.fragments;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.baselibrary.utils.AMSColorUtils;

import kotlin.jvm.functions.Function1;

public final class AppearanceCallback implements Function1 {
    public final int type;
    public final AppearanceFragment fragment;

    public AppearanceCallback(AppearanceFragment appearanceFragment, int i) {
        this.type = i;
        this.fragment = appearanceFragment;
    }

    /**
     * Type 0 expects an AMSTitleBar.LeftButtonType and any other type an AMSColorUtils.ColorMode.
     * A mismatch throws ClassCastException.
     */
    public final Object invoke(Object obj) {
        int i = this.type;
        AppearanceFragment appearanceFragment = this.fragment;
        if (i != 0) {
            return AppearanceFragment.onColorModeSelected(appearanceFragment, (AMSColorUtils.ColorMode) obj);
        }
        return AppearanceFragment.onLeftButtonClick(appearanceFragment, (AMSTitleBar.LeftButtonType) obj);
    }
}
