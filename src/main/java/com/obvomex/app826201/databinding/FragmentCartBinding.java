/*
 * Wraps the fragment_cart layout, whose root is an AMSCartView; getRoot() and cartView return that
 * same instance.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;
import com.obvomex.baselibrary.cart.AMSCartView;

public final class FragmentCartBinding implements ViewBinding {
  private final AMSCartView rootView;

  public final AMSCartView cartView;

  private FragmentCartBinding(AMSCartView rootView) {
    this.rootView = rootView;
    cartView = rootView;
  }

  @Override
  public AMSCartView getRoot() {
    return rootView;
  }

  public static FragmentCartBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The view is created unattached; if attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCartBinding bind(View rootView) {
    // The cast throws ClassCastException if rootView is not an AMSCartView.
    return new FragmentCartBinding((AMSCartView) rootView);
  }
}
