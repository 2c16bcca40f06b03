package com.obvomex.app826201.ui.fragments;

import com.obvomex.app826201.network.Resource;
import com.obvomex.baselibrary.order.AMSOrderListItem;

import kotlin.jvm.functions.Function1;

public final class MyOrdersCallback implements Function1 {
    public final int type;
    public final MyOrdersFragment fragment;

    public MyOrdersCallback(MyOrdersFragment myOrdersFragment, int i) {
        this.type = i;
        this.fragment = myOrdersFragment;
    }

    /**
     * Type 0 receives a clicked AMSOrderListItem, and any other type the orders Resource. Mixing
     * them up throws ClassCastException.
     */
    public final Object invoke(Object obj) {
        int i = this.type;
        MyOrdersFragment myOrdersFragment = this.fragment;
        if (i != 0) {
            return MyOrdersFragment.handleOrdersResource(myOrdersFragment, (Resource) obj);
        }
        return MyOrdersFragment.onOrderItemClicked(myOrdersFragment, (AMSOrderListItem) obj);
    }
}
