/*
 * Binds the fragment_post_blog_list layout: a LinearLayout root holding a title bar, a post list
 * view and a progress bar. Each inflate overload inflates detached, attaches on request and hands
 * the root to bind, whose constructor resolves the three children by ID.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;
import com.obvomex.baselibrary.custompost.AMSPostListComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentPostBlogListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AMSTitleBar titleBar;

  public final AMSPostListComposeView postList;

  public final ProgressBar progressBar;

  private FragmentPostBlogListBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.titleBar = rootView.findViewById(R.id.title_bar);
    this.postList = rootView.findViewById(R.id.post_list);
    // Results of findViewById are stored unchecked, so any of these fields is null if its ID is
    // missing from the inflated layout.
    this.progressBar = rootView.findViewById(R.id.progress_bar);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentPostBlogListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPostBlogListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_post_blog_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPostBlogListBinding bind(View rootView) {
    return new FragmentPostBlogListBinding((LinearLayout) rootView);
  }
}
