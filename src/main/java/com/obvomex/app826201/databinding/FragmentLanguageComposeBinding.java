/*
 * Wraps the fragment_language_compose layout, whose root is an AMSLanguageView. rootView and
 * amsLanguageView refer to that one instance, and no child lookups take place.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;
import com.obvomex.baselibrary.language.AMSLanguageView;

public final class FragmentLanguageComposeBinding implements ViewBinding {
  private final AMSLanguageView rootView;

  public final AMSLanguageView amsLanguageView;

  private FragmentLanguageComposeBinding(AMSLanguageView rootView) {
    this.rootView = rootView;
    this.amsLanguageView = rootView;
  }

  @Override
  public AMSLanguageView getRoot() {
    return rootView;
  }

  public static FragmentLanguageComposeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLanguageComposeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The addView below attaches when asked and throws if
    // parent is null.
    View root = inflater.inflate(R.layout.fragment_language_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLanguageComposeBinding bind(View rootView) {
    // Throws ClassCastException when rootView is not an AMSLanguageView.
    return new FragmentLanguageComposeBinding((AMSLanguageView) rootView);
  }
}
