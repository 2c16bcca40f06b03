/*
 * Maps a sort-option click to PostSortFragment: type 0 picks the latest sort, type 1 the oldest
 * and any other value the featured sort handler, each receiving the fragment and the clicked view.
 */
package com.obvomex.app826201.ui.fragments;

import android.view.View;

public final class PostSortClickListener implements View.OnClickListener {
    public final int type;
    public final PostSortFragment fragment;

    public PostSortClickListener(PostSortFragment postSortFragment, int type) {
        this.type = type;
        this.fragment = postSortFragment;
    }

    public final void onClick(View view) {
        if (this.type == 0) {
            PostSortFragment.selectLatestSort(this.fragment, view);
        } else if (this.type != 1) {
            PostSortFragment.selectFeatureSortClick(this.fragment, view);
        } else {
            PostSortFragment.selectOldestSort(this.fragment, view);
        }
    }
}
