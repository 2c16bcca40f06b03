/*
 * Routes a click from one of several list adapters and views to a static handler chosen by an
 * integer type, so one View.OnClickListener class serves nine click sources. The creator stores
 * the type, the object that owns the handler and the clicked item. onClick casts both objects to
 * the classes that type expects and passes them on with the clicked view. Type, target and item
 * must agree: a target or item of the wrong class fails with a ClassCastException only when the
 * click happens, not when the listener is built.
 */
package com.obvomex.app826201.ui.adapters;

import android.view.View;

import com.obvomex.app826201.network.models.CustomerLanguageModel;
import com.obvomex.baselibrary.custompages.AMSCustomPageView;
import com.obvomex.baselibrary.custompages.AMSCustomPagesValue;
import com.obvomex.baselibrary.custompost.AMSPostListAdapter;
import com.obvomex.baselibrary.custompost.AMSPostListValue;
import com.obvomex.baselibrary.custompost.AMSProductListAdapter;
import com.obvomex.baselibrary.model.AMSSideMenuItem;
import com.obvomex.baselibrary.posts.AMSFilterMainListAdapter;
import com.obvomex.baselibrary.posts.AMSFilterModel;
import com.obvomex.baselibrary.product.AMSProductDetailValue;
import com.obvomex.baselibrary.product.AMSProductDetailsComposeView;
import com.obvomex.baselibrary.sidemenu.AMSSideMenuRecycleViewAdapter;
import com.obvomex.baselibrary.sidemenu.AMSSideMenuSubRecyclerAdapter;

public final class AdapterClickListener implements View.OnClickListener {
    /**
     * Selects the handler: 0 through 7 each have their own case, and any other value, 8 or
     * negative alike, falls to the side-menu sub-item handler.
     */
    public final int type;
    /**
     * Held as Object so one class fits every handler; its real class is fixed by type, for example
     * an AMSPostListAdapter for type 3.
     */
    public final Object target;
    public final Object item;

    public AdapterClickListener(int type, Object target, Object item) {
        this.type = type;
        this.target = target;
        this.item = item;
    }

    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                LanguageAdapter.onLanguageClick((LanguageAdapter) this.target, (CustomerLanguageModel) this.item, view);
                return;
            case 1:
                PostSearchListAdapter.onSearchItemClick((PostSearchListAdapter) this.target, (String) this.item, view);
                return;
            case 2:
                AMSCustomPageView.onPageClick((AMSCustomPageView) this.target, (AMSCustomPagesValue) this.item, view);
                return;
            case 3:
                AMSPostListAdapter.onPostClick((AMSPostListAdapter) this.target, (AMSPostListValue) this.item, view);
                return;
            case 4:
                // Product list clicks carry an AMSPostListValue, the same item class as post list
                // clicks in case 3.
                AMSProductListAdapter.onProductClick((AMSProductListAdapter) this.target, (AMSPostListValue) this.item, view);
                return;
            case 5:
                AMSFilterMainListAdapter.onFilterClick((AMSFilterMainListAdapter) this.target, (AMSFilterModel) this.item, view);
                return;
            case 6:
                AMSProductDetailsComposeView.onProductDetailClick((AMSProductDetailsComposeView) this.target, (AMSProductDetailValue) this.item, view);
                return;
            case 7:
                AMSSideMenuRecycleViewAdapter.onMenuItemClick((AMSSideMenuRecycleViewAdapter) this.target, (AMSSideMenuItem) this.item, view);
                return;
            default:
                AMSSideMenuSubRecyclerAdapter.onSubMenuItemClick((AMSSideMenuSubRecyclerAdapter) this.target, (AMSSideMenuItem) this.item, view);
                return;
        }
    }
}
