/*
 * Defers one of three category actions on a PostCategoryComposeFragment until invoke runs. It uses
 * a list and a page list value captured at construction, and returns the chosen static routine's
 * result as is.
 */
package com.obvomex.app826201.ui.fragments;

import com.obvomex.baselibrary.custompages.AMSPageListValue;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class PostCategoryComposeTask implements Function0 {
    public final int mode;

    public final PostCategoryComposeFragment fragment;

    /**
     * Kept by reference, so changes made to this list after construction are seen when invoke
     * runs.
     */
    public final ArrayList list;

    public final AMSPageListValue pageListValue;

    /**
     * Nothing is validated here; a null fragment, list or value is passed straight through to the
     * chosen routine.
     */
    public PostCategoryComposeTask(PostCategoryComposeFragment postCategoryComposeFragment, ArrayList list, AMSPageListValue pageListValue, int mode) {
        this.mode = mode;
        this.fragment = postCategoryComposeFragment;
        this.list = list;
        this.pageListValue = pageListValue;
    }

    @Override
    public final Object invoke() {
        // Every branch passes the same three arguments in the same order.
        // Modes 0 and 1 are explicit. Any other value, including negatives, runs
        // onCategoryDefaultAction.
        switch (this.mode) {
            case 0:
                // Nothing is cached, so each call to invoke runs the chosen routine again.
                return PostCategoryComposeFragment.onCategoryAction(this.fragment, this.list, this.pageListValue);
            case 1:
                return PostCategoryComposeFragment.onCategorySecondaryAction(this.fragment, this.list, this.pageListValue);
            default:
                return PostCategoryComposeFragment.onCategoryDefaultAction(this.fragment, this.list, this.pageListValue);
        }
    }
}
