package com.obvomex.app826201.ui.fragments;

import android.view.View;

public final class PostSortClickListener implements View.OnClickListener {
    public final int type;
    public final PostSortFragment fragment;

    public PostSortClickListener(PostSortFragment postSortFragment, int i) {
        this.type = i;
        this.fragment = postSortFragment;
    }

    /**
     * Type 0 sorts by latest and 1 by oldest. Every other value falls through to the feature-sort
     * handler.
     */
    public final void onClick(View view) {
        int i = this.type;
        if (i == 0) {
            PostSortFragment.selectLatestSort(this.fragment, view);
        } else if (i != 1) {
            PostSortFragment.selectFeatureSortClick(this.fragment, view);
        } else {
            PostSortFragment.selectOldestSort(this.fragment, view);
        }
    }
}
