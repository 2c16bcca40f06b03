/*
 * Wraps an inflated fragment_multi_site layout, whose root is a LinearLayout, and exposes its
 * title bar and merge view as fields. Both inflate overloads build the tree and pass it to bind,
 * which casts the root; the constructor then fetches both children by ID, so callers read views
 * from the fields instead of searching again.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;
import android.widget.LinearLayout;
import com.obvomex.baselibrary.mergeapp.AMSMergeComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentMultiSiteBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AMSTitleBar titleBar;

  public final AMSMergeComposeView mergeView;

  /**
   * Children are looked up with plain findViewById and are not checked, so a missing ID leaves
   * that field null instead of failing here.
   */
  private FragmentMultiSiteBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.titleBar = rootView.findViewById(R.id.title_bar);
    this.mergeView = rootView.findViewById(R.id.merge_view);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentMultiSiteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMultiSiteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_multi_site, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMultiSiteBinding bind(View rootView) {
    return new FragmentMultiSiteBinding((LinearLayout) rootView);
  }
}
