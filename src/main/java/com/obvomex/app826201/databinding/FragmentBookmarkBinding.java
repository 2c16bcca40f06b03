/*
 * Inflates or binds the fragment_bookmark layout and caches four child views found by ID: a title
 * bar, a swipe-refresh container, a post list and a progress bar. bind only casts the root and the
 * constructor does the lookups, so control runs from inflate to bind to the constructor.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;
import com.obvomex.baselibrary.custompost.AMSPostListView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentBookmarkBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AMSTitleBar titleBar;

  public final SwipeRefreshLayout swipeRefresh;

  public final AMSPostListView bookmarkList;

  public final ProgressBar progressBar;

  private FragmentBookmarkBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById returns null when an ID is absent and nothing here checks for that, so any of
    // these fields can be null if the layout lacks that view.
    this.titleBar = rootView.findViewById(R.id.title_bar);
    this.swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
    this.bookmarkList = rootView.findViewById(R.id.bookmark_list);
    this.progressBar = rootView.findViewById(R.id.progress_bar);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentBookmarkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentBookmarkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBookmarkBinding bind(View rootView) {
    return new FragmentBookmarkBinding((LinearLayout) rootView);
  }
}
