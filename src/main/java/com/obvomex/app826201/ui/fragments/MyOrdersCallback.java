/*
 * Delivers a value to MyOrdersFragment: type 0 treats it as a clicked AMSOrderListItem, any other
 * type as the Resource holding the orders response. The cast happens only inside invoke.
 */
package com.obvomex.app826201.ui.fragments;

import com.obvomex.app826201.network.Resource;
import com.obvomex.baselibrary.order.AMSOrderListItem;

import kotlin.jvm.functions.Function1;

public final class MyOrdersCallback implements Function1 {
    public final int type;
    public final MyOrdersFragment fragment;

    public MyOrdersCallback(MyOrdersFragment myOrdersFragment, int type) {
        this.type = type;
        this.fragment = myOrdersFragment;
    }

    public final Object invoke(Object value) {
        if (this.type != 0) {
            return MyOrdersFragment.handleOrdersResource(this.fragment, (Resource) value);
        }
        return MyOrdersFragment.onOrderItemClicked(this.fragment, (AMSOrderListItem) value);
    }
}
