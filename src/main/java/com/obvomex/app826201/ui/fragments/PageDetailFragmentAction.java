package com.obvomex.app826201.ui.fragments;

import kotlin.jvm.functions.Function0;

/**
 * Runs one of two PageDetailFragment actions against the stored fragment.
 */
public final class PageDetailFragmentAction implements Function0 {
    public final int mode;

    public final PageDetailFragment fragment;

    public PageDetailFragmentAction(PageDetailFragment pageDetailFragment, int i) {
        this.mode = i;
        this.fragment = pageDetailFragment;
    }

    @Override
    public final Object invoke() {
        // Only mode 0 selects onFragmentAction; any other value selects the secondary one.
        switch (this.mode) {
            case 0:
                return PageDetailFragment.onFragmentAction(this.fragment);
            default:
                return PageDetailFragment.onFragmentSecondaryAction(this.fragment);
        }
    }
}
