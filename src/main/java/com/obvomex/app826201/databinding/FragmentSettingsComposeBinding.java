/*
 * Binds the fragment_settings_compose layout, whose root is itself the settings view. bind casts
 * the inflated root, and the constructor stores that one object as both rootView and settingsView,
 * so no child lookup is done.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;
import com.obvomex.baselibrary.settings.AMSSettingsView;

public final class FragmentSettingsComposeBinding implements ViewBinding {
  private final AMSSettingsView rootView;

  public final AMSSettingsView settingsView;

  private FragmentSettingsComposeBinding(AMSSettingsView rootView) {
    this.rootView = rootView;
    this.settingsView = rootView;
  }

  @Override
  public AMSSettingsView getRoot() {
    return rootView;
  }

  public static FragmentSettingsComposeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSettingsComposeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSettingsComposeBinding bind(View rootView) {
    // A root of any other type makes this cast throw ClassCastException; that cast is the only way
    // binding can fail here.
    return new FragmentSettingsComposeBinding((AMSSettingsView) rootView);
  }
}
