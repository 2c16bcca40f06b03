/*
 * Defers opening a custom-page link from a PageDetailFragment until invoke runs, using the pages
 * value and fragment captured at construction. The mode picks the in-app or browser routine.
 */
package com.obvomex.app826201.ui.fragments;

import com.obvomex.baselibrary.custompages.AMSCustomPagesValue;

import kotlin.jvm.functions.Function0;

public final class PageDetailValueAction implements Function0 {
    public final int mode;

    public final AMSCustomPagesValue pagesValue;

    public final PageDetailFragment fragment;

    /**
     * Neither argument is checked here; both are handed unchanged to whichever routine invoke
     * selects.
     */
    public PageDetailValueAction(AMSCustomPagesValue pagesValue, PageDetailFragment pageDetailFragment, int mode) {
        this.mode = mode;
        this.pagesValue = pagesValue;
        this.fragment = pageDetailFragment;
    }

    @Override
    public final Object invoke() {
        // Mode 0 runs openLinkInApp; every other mode runs openLinkInBrowser.
        switch (this.mode) {
            case 0:
                // Both routines take the same two arguments in the same order, the pages value
                // first and the fragment second.
                return PageDetailFragment.openLinkInApp(this.pagesValue, this.fragment);
            default:
                return PageDetailFragment.openLinkInBrowser(this.pagesValue, this.fragment);
        }
    }
}
