/*
 * Binds the fragment_post_tags layout, a FrameLayout root containing a page list view and a
 * progress bar. Both inflate overloads end in bind, which requires both children before
 * constructing the binding, so the fields are never null on a built instance. A missing child
 * raises an exception naming it.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.app826201.R;
import com.obvomex.baselibrary.custompages.AMSPageListView;

public final class FragmentPostTagsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AMSPageListView custAllTagsView;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentPostTagsBinding(@NonNull FrameLayout rootView, @NonNull AMSPageListView custAllTagsView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.custAllTagsView = custAllTagsView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view is added to parent only when attachToParent is true, which is also the
    // only case that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_post_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostTagsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the error path after the block reports the first
    // missing view. If the page list view is found but the progress bar is not, the message names
    // progress_bar.
    missingId: {
      id = R.id.cust_all_tags_view;
      AMSPageListView custAllTagsView = ViewBindings.findChildViewById(rootView, id);
      if (custAllTagsView == null) break missingId;
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) break missingId;
      return new FragmentPostTagsBinding((FrameLayout) rootView, custAllTagsView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
