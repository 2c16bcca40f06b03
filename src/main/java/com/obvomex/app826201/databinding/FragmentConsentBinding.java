/*
 * Wraps the fragment_consent layout, whose root is an AMSConsentComposeView; the binding stores
 * that one view as both rootView and consentView.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;
import com.obvomex.baselibrary.consentview.AMSConsentComposeView;

public final class FragmentConsentBinding implements ViewBinding {
  private final AMSConsentComposeView rootView;

  public final AMSConsentComposeView consentView;

  private FragmentConsentBinding(AMSConsentComposeView rootView) {
    this.rootView = rootView;
    this.consentView = rootView;
  }

  @Override
  public AMSConsentComposeView getRoot() {
    return rootView;
  }

  public static FragmentConsentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentConsentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // When given, parent only provides layout params at inflation. The view joins parent only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentConsentBinding bind(View rootView) {
    // Fails with ClassCastException if rootView is of another type.
    return new FragmentConsentBinding((AMSConsentComposeView) rootView);
  }
}
