/*
 * Wraps a PageDetailFragment and a mode into a no-argument callback that forwards to one of two
 * static fragment routines.
 */
package com.obvomex.app826201.ui.fragments;

import kotlin.jvm.functions.Function0;

public final class PageDetailFragmentAction implements Function0 {
    public final int mode;

    public final PageDetailFragment fragment;

    /**
     * The mode is stored without a range check, so the value given here decides the branch taken
     * on every later invoke.
     */
    public PageDetailFragmentAction(PageDetailFragment pageDetailFragment, int mode) {
        this.mode = mode;
        this.fragment = pageDetailFragment;
    }

    @Override
    public final Object invoke() {
        // Only mode 0 reloads; any other value handles the title bar's left button.
        switch (this.mode) {
            case 0:
                // The routine's return value is handed back unchanged as the result of invoke.
                return PageDetailFragment.reload(this.fragment);
            default:
                return PageDetailFragment.handleTitleBarAction(this.fragment);
        }
    }
}
