/*
 * Holds no target, only a type: type 0 sends the clicked view to
 * PostSortFragment.selectFeatureSort and any other type to
 * AMSProductListAdapter.onProductViewClick.
 */
package com.obvomex.app826201.ui.fragments;

import android.view.View;

import com.obvomex.baselibrary.custompost.AMSProductListAdapter;

public final class SortClickListener implements View.OnClickListener {
    public final int type;

    public SortClickListener(int type) {
        this.type = type;
    }

    public final void onClick(View view) {
        if (this.type != 0) {
            AMSProductListAdapter.onProductViewClick(view);
        } else {
            PostSortFragment.selectFeatureSort(view);
        }
    }
}
