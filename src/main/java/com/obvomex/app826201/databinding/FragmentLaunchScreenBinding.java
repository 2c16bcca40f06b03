/*
 * Inflates or binds the fragment_launch_screen layout and keeps only its FrameLayout root, with no
 * child views bound.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvomex.app826201.R;

public final class FragmentLaunchScreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentLaunchScreenBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLaunchScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLaunchScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If given, parent shapes the layout params; attachment is left to the addView below.
    View root = inflater.inflate(R.layout.fragment_launch_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLaunchScreenBinding bind(@NonNull View rootView) {
    // The check is explicit despite @NonNull, since the annotation is not enforced at run time. A
    // null rootView fails here with the message rootView rather than later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new FragmentLaunchScreenBinding((FrameLayout) rootView);
  }
}
