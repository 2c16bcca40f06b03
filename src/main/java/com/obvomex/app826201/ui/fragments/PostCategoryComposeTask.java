package com.obvomex.app826201.ui.fragments;

import com.obvomex.baselibrary.custompages.AMSPageListValue;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * Deferred category action for PostCategoryComposeFragment, bound to a list and a page list value.
 */
public final class PostCategoryComposeTask implements Function0 {
    public final int mode;

    public final PostCategoryComposeFragment fragment;

    public final ArrayList list;

    public final AMSPageListValue pageListValue;

    public PostCategoryComposeTask(PostCategoryComposeFragment postCategoryComposeFragment, ArrayList arrayList, AMSPageListValue aMSPageListValue, int i) {
        this.mode = i;
        this.fragment = postCategoryComposeFragment;
        this.list = arrayList;
        this.pageListValue = aMSPageListValue;
    }

    @Override
    public final Object invoke() {
        // The fields are read into locals once. Every branch passes the same three arguments in
        // the same order.
        int i = this.mode;
        AMSPageListValue aMSPageListValue = this.pageListValue;
        ArrayList arrayList = this.list;
        PostCategoryComposeFragment postCategoryComposeFragment = this.fragment;
        // Modes 0 and 1 are explicit. Any other value, including negatives, runs
        // onCategoryDefaultAction.
        switch (i) {
            case 0:
                return PostCategoryComposeFragment.onCategoryAction(postCategoryComposeFragment, arrayList, aMSPageListValue);
            case 1:
                return PostCategoryComposeFragment.onCategorySecondaryAction(postCategoryComposeFragment, arrayList, aMSPageListValue);
            default:
                return PostCategoryComposeFragment.onCategoryDefaultAction(postCategoryComposeFragment, arrayList, aMSPageListValue);
        }
    }
}
