/*
 * Inflates or binds the fragment_full_view layout and holds its title bar and a ComposeView, each
 * fetched once by ID from the LinearLayout root.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentFullViewBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AMSTitleBar titleBar;

  public final ComposeView galleryView;

  private FragmentFullViewBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById searches the root and its descendants; an absent ID yields null here, with no
    // check.
    this.titleBar = rootView.findViewById(R.id.title_bar);
    this.galleryView = rootView.findViewById(R.id.gallery_view);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentFullViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentFullViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that parent supplies layout params; attachment happens only through
    // addView when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_full_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFullViewBinding bind(View rootView) {
    return new FragmentFullViewBinding((LinearLayout) rootView);
  }
}
