/*
 * Binds the fragment_page_list layout, whose root is itself the page list view, so no child lookup
 * is needed. bind casts the inflated root, and the constructor stores that same object as both the
 * root and pageListView.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;
import com.obvomex.baselibrary.custompages.AMSPageListView;

public final class FragmentPageListBinding implements ViewBinding {
  private final AMSPageListView rootView;

  public final AMSPageListView pageListView;

  /**
   * Both fields point at one view, so a change made through either is seen through the other.
   */
  private FragmentPageListBinding(AMSPageListView rootView) {
    this.rootView = rootView;
    this.pageListView = rootView;
  }

  @Override
  public AMSPageListView getRoot() {
    return rootView;
  }

  public static FragmentPageListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPageListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_page_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPageListBinding bind(View rootView) {
    return new FragmentPageListBinding((AMSPageListView) rootView);
  }
}
