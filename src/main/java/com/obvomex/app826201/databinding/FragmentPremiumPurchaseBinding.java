/*
 * Binds the fragment_premium_purchase layout, whose root is itself the premium purchase view, so
 * no child lookup occurs. bind checks the root for null, casts it once, and stores the same object
 * in both rootView and premiumPurchaseView.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvomex.app826201.R;
import com.obvomex.baselibrary.premiumpurchaseview.AMSPremiumPurchaseView;

public final class FragmentPremiumPurchaseBinding implements ViewBinding {
  @NonNull
  private final AMSPremiumPurchaseView rootView;

  @NonNull
  public final AMSPremiumPurchaseView premiumPurchaseView;

  private FragmentPremiumPurchaseBinding(@NonNull AMSPremiumPurchaseView rootView,
      @NonNull AMSPremiumPurchaseView premiumPurchaseView) {
    this.rootView = rootView;
    this.premiumPurchaseView = premiumPurchaseView;
  }

  @Override
  @NonNull
  public AMSPremiumPurchaseView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only dereferenced when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_premium_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumPurchaseBinding bind(@NonNull View rootView) {
    // The explicit check turns a null root into a NullPointerException with the message rootView,
    // before any cast. A non-null root of another type fails at the cast with ClassCastException
    // instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    AMSPremiumPurchaseView premiumPurchaseView = (AMSPremiumPurchaseView) rootView;
    return new FragmentPremiumPurchaseBinding((AMSPremiumPurchaseView) rootView, premiumPurchaseView);
  }
}
