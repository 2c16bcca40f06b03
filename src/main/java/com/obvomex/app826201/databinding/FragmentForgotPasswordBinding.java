/*
 * Inflates or binds the fragment_forgot_password layout and keeps its title bar and an
 * AMSForgotPasswordView, both located by ID in the constructor after bind casts the root.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.obvomex.app826201.R;
import com.obvomex.baselibrary.forgotPassword.AMSForgotPasswordView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AMSTitleBar titleBar;
  public final AMSForgotPasswordView forgotPasswordView;

  private FragmentForgotPasswordBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // No null checks follow these lookups, so a layout lacking either ID gives a null field rather
    // than an exception.
    titleBar = rootView.findViewById(R.id.title_bar);
    forgotPasswordView = rootView.findViewById(R.id.forgot_password_view);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentForgotPasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentForgotPasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent decides attachment through the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentForgotPasswordBinding bind(View rootView) {
    return new FragmentForgotPasswordBinding((LinearLayout) rootView);
  }
}
