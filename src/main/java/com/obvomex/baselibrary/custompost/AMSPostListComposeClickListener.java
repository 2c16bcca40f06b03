/*
 * Routes clicks to one of two static AMSPostListComposeView handlers, chosen by the mode fixed at
 * construction.
 */
package com.obvomex.baselibrary.custompost;

import android.view.View;

public final class AMSPostListComposeClickListener implements View.OnClickListener {
    public final int mode;

    public final AMSPostListComposeView postListView;

    public AMSPostListComposeClickListener(AMSPostListComposeView postListView, int mode) {
        this.mode = mode;
        this.postListView = postListView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Both handlers take the compose view first and the clicked view second.
                AMSPostListComposeView.onPrimaryClick(this.postListView, view);
                break;
            default:
                // Any mode other than 0 runs this handler.
                AMSPostListComposeView.onSecondaryClick(this.postListView, view);
                break;
        }
    }
}
