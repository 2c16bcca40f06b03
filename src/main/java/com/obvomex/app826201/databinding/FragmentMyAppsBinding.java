/*
 * Binds the fragment_my_apps layout, a LinearLayout root holding a title bar and a Compose host
 * view, to typed fields. Inflation always goes through bind, whose cast requires the root to be a
 * LinearLayout; the constructor resolves both children by ID without checking for null.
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

public final class FragmentMyAppsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AMSTitleBar titleBar;
  public final ComposeView composeView;

  private FragmentMyAppsBinding(LinearLayout rootView) {
    this.rootView = rootView;
    titleBar = rootView.findViewById(R.id.title_bar);
    composeView = rootView.findViewById(R.id.compose_view);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentMyAppsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated detached and added afterwards, so parent only needs to be non-null when
   * attachToParent is true.
   */
  public static FragmentMyAppsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMyAppsBinding bind(View rootView) {
    return new FragmentMyAppsBinding((LinearLayout) rootView);
  }
}
