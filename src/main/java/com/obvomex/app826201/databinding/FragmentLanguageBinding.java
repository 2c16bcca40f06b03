/*
 * Inflates or binds the fragment_language layout and holds a title bar and a RecyclerView, each
 * found by ID from the LinearLayout root in the constructor.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentLanguageBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AMSTitleBar topLayout;

  public final RecyclerView languageItemsRecycler;

  private FragmentLanguageBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById is not null-checked, so either field is null if the layout lacks its ID.
    this.topLayout = rootView.findViewById(R.id.top_layout);
    this.languageItemsRecycler = rootView.findViewById(R.id.language_items_recycler);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentLanguageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root is created unattached and is added to parent only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLanguageBinding bind(View rootView) {
    return new FragmentLanguageBinding((LinearLayout) rootView);
  }
}
