/*
 * Wraps the fragment_appearance layout, whose root is itself an AMSAppearanceView, so the binding
 * holds that single view. Callers inflate or bind first, then reach the view through getRoot() or
 * amsAppearanceView, which both refer to the same object.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;
import com.obvomex.baselibrary.appearance.AMSAppearanceView;

public final class FragmentAppearanceBinding implements ViewBinding {
  private final AMSAppearanceView rootView;

  public final AMSAppearanceView amsAppearanceView;

  private FragmentAppearanceBinding(AMSAppearanceView rootView) {
    this.rootView = rootView;
    this.amsAppearanceView = rootView;
  }

  @Override
  public AMSAppearanceView getRoot() {
    return rootView;
  }

  public static FragmentAppearanceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAppearanceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params. Attaching happens in the
    // addView below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_appearance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAppearanceBinding bind(View rootView) {
    return new FragmentAppearanceBinding((AMSAppearanceView) rootView);
  }
}
