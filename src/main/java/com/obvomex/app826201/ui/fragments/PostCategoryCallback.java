/*
 * Binds a page value to PostCategoryComposeFragment so a no-argument Kotlin function can act on it
 * later. Type 0 selects the page, type 1 expands it and any other value opens it; the value is
 * fixed at construction and passed unchanged on every call.
 */
package com.obvomex.app826201.ui.fragments;

import com.obvomex.baselibrary.custompages.AMSPageListValue;

import kotlin.jvm.functions.Function0;

public final class PostCategoryCallback implements Function0 {
    public final int type;
    public final PostCategoryComposeFragment fragment;
    public final AMSPageListValue value;

    public PostCategoryCallback(PostCategoryComposeFragment postCategoryComposeFragment, AMSPageListValue value, int type) {
        this.type = type;
        this.fragment = postCategoryComposeFragment;
        this.value = value;
    }

    public final Object invoke() {
        if (this.type == 0) {
            return PostCategoryComposeFragment.onPageSelected(this.fragment, this.value);
        }
        if (this.type != 1) {
            return PostCategoryComposeFragment.onPageOpened(this.fragment, this.value);
        }
        return PostCategoryComposeFragment.onPageExpanded(this.fragment, this.value);
    }
}
