/*
 * Inflates or binds the fragment_apply_coupon layout and keeps only its LinearLayout root. No
 * child views are looked up, so callers find any inner views themselves from getRoot().
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;

public final class FragmentApplyCouponBinding implements ViewBinding {
  private final LinearLayout rootView;

  private FragmentApplyCouponBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentApplyCouponBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentApplyCouponBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it shape the layout params, while the explicit addView
    // below does the attaching only when asked.
    View root = inflater.inflate(R.layout.fragment_apply_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentApplyCouponBinding bind(View rootView) {
    return new FragmentApplyCouponBinding((LinearLayout) rootView);
  }
}
