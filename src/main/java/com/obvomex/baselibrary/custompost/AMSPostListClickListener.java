/*
 * Routes clicks to one of four static AMSPostListView handlers, chosen by the mode fixed at
 * construction, each getting the list view and the clicked view.
 */
package com.obvomex.baselibrary.custompost;

import android.view.View;

public final class AMSPostListClickListener implements View.OnClickListener {
    public final int mode;

    public final AMSPostListView postListView;

    public AMSPostListClickListener(AMSPostListView postListView, int mode) {
        this.mode = mode;
        this.postListView = postListView;
    }

    @Override
    public final void onClick(View view) {
        // Modes 0 to 2 each have their own handler; every other value, negative ones included,
        // runs onDefaultClick.
        switch (this.mode) {
            case 0:
                AMSPostListView.onPrimaryClick(this.postListView, view);
                break;
            case 1:
                AMSPostListView.onSecondaryClick(this.postListView, view);
                break;
            case 2:
                AMSPostListView.onTertiaryClick(this.postListView, view);
                break;
            default:
                AMSPostListView.onDefaultClick(this.postListView, view);
                break;
        }
    }
}
