/*
 * Handles a click in the language screen: type 0 dismisses the bottom sheet and any other type
 * confirms the selected language, both through static LanguageFragment methods given the clicked
 * view.
 */
package com.obvomex.app826201.ui.fragments;

import android.view.View;

public final class LanguageClickListener implements View.OnClickListener {
    public final int type;
    public final LanguageFragment fragment;

    public LanguageClickListener(LanguageFragment languageFragment, int type) {
        this.type = type;
        this.fragment = languageFragment;
    }

    public final void onClick(View view) {
        if (this.type != 0) {
            LanguageFragment.confirmLanguageSelection(this.fragment, view);
        } else {
            LanguageFragment.dismissBottomSheet(this.fragment, view);
        }
    }
}
