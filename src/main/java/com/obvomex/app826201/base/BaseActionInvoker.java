/*
 * Bundles six unrelated screen actions behind one no-argument Kotlin function, so a caller can
 * store any of them as one object holding a kind and two captured values. On invoke, the kind
 * picks a static handler on BaseActivity, HomeActivity or one of four fragments. The two values
 * are then cast to that handler's types.
 */
package com.obvomex.app826201.base;

import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem;
import com.obvomex.app826201.network.response.settingsResponse.CustomProMenus;
import com.obvomex.app826201.ui.activities.HomeActivity;
import com.obvomex.app826201.ui.fragments.MenuFragment;
import com.obvomex.app826201.ui.fragments.PageDetailFragment;
import com.obvomex.app826201.ui.fragments.PostBlogListFragment;
import com.obvomex.app826201.ui.fragments.PostCategoryFragment;
import com.obvomex.baselibrary.custompages.AMSPageListValue;
import com.obvomex.baselibrary.custompost.AMSPostListValue;
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView;

import kotlin.jvm.functions.Function0;

// Kind selects which screen action runs with the two captured values.
public final class BaseActionInvoker implements Function0 {
    /**
     * 0 to 4 select specific actions; 5 or any other value reaches the PostCategoryFragment
     * handler.
     */
    public final int kind;
    /**
     * The screen object's position varies. It is the second value for kinds 0, 1, 3 and the
     * default, but the first for kinds 2 and 4, so constructor calls must match the kind.
     */
    public final Object first;
    public final Object second;

    public BaseActionInvoker(int kind, Object first, Object second) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // A mismatched pair fails with ClassCastException only here, not at construction.
        switch (kind) {
            case 0:
                return BaseActivity.onFloatingViewAction((AMSFloatingView) first, (BaseActivity) second);
            case 1:
                return HomeActivity.onCustomMenuAction((CustomProMenus) first, (HomeActivity) second);
            case 2:
                return MenuFragment.onMenuItemAction((MenuFragment) first, (BottomMenuItem) second);
            case 3:
                return PageDetailFragment.onPostAction((AMSPostListValue) first, (PageDetailFragment) second);
            case 4:
                return PostBlogListFragment.onPostAction((PostBlogListFragment) first, (AMSPostListValue) second);
            default:
                return PostCategoryFragment.onPageAction((AMSPageListValue) first, (PostCategoryFragment) second);
        }
    }
}
