/*
 * Supplies a no-argument Kotlin function that runs one fragment action picked by type, letting a
 * single class stand in for title-bar and similar actions across seven fragment classes. The
 * constructor takes the fragment as its common BaseFragment type; invoke downcasts it to the class
 * the type names and returns whatever that static handler returns. A type paired with a fragment
 * of another class fails with a ClassCastException only when invoked, not when the supplier is
 * built.
 */
package com.obvomex.app826201.ui.fragments;

import com.obvomex.app826201.base.BaseFragment;

import kotlin.jvm.functions.Function0;

public final class FragmentSupplier implements Function0 {
    public final int type;
    public final BaseFragment fragment;

    public FragmentSupplier(BaseFragment baseFragment, int type) {
        this.type = type;
        this.fragment = baseFragment;
    }

    public final Object invoke() {
        switch (this.type) {
            case 0:
                return FullViewFragment.handleAction((FullViewFragment) this.fragment);
            case 1:
                return CustomWebFragment.handleTitleBarAction((CustomWebFragment) this.fragment);
            case 2:
                return PostBlogListFragment.handleTitleBarAction((PostBlogListFragment) this.fragment);
            case 3:
                return PostCategoryComposeFragment.handleTitleBarAction((PostCategoryComposeFragment) this.fragment);
            case 4:
                return PremiumPurchaseFragment.finishAffinityOf((PremiumPurchaseFragment) this.fragment);
            case 5:
                return ResetPasswordFragment.handleTitleBarAction((ResetPasswordFragment) this.fragment);
            // Type 6 and any unlisted value treat the fragment as a SettingsFragmentCompose.
            default:
                return SettingsFragmentCompose.handleTitleBarAction((SettingsFragmentCompose) this.fragment);
        }
    }
}
