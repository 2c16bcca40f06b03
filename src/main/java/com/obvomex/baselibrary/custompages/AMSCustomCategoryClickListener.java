/*
 * Routes a click on a category item to one of two static adapter handlers. It passes the item
 * position and page value captured at construction, the adapter, and the clicked view.
 */
package com.obvomex.baselibrary.custompages;

import android.view.View;

public final class AMSCustomCategoryClickListener implements View.OnClickListener {
    public final int mode;

    /**
     * Captured at construction and final, so a click reports this value even if the adapter's
     * items change afterwards.
     */
    public final int position;

    public final AMSPageListValue pageListValue;

    public final AMSCustomCategoryAdapter adapter;

    public AMSCustomCategoryClickListener(int position, AMSPageListValue pageListValue, AMSCustomCategoryAdapter adapter, int mode) {
        this.mode = mode;
        this.position = position;
        this.pageListValue = pageListValue;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Arguments go in constructor order, with the clicked view last.
                AMSCustomCategoryAdapter.onItemClick(this.position, this.pageListValue, this.adapter, view);
                break;
            default:
                // Every mode other than 0 reaches this handler.
                AMSCustomCategoryAdapter.onItemSecondaryClick(this.position, this.pageListValue, this.adapter, view);
                break;
        }
    }
}
