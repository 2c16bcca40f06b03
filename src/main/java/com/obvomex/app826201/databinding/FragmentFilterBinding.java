/*
 * Inflates or binds the fragment_filter layout and returns a binding holding a filter list view
 * and a title bar, both of which are required. bind looks them up in order and throws
 * NullPointerException naming the first missing ID, so a returned binding never has null fields.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.app826201.R;
import com.obvomex.baselibrary.posts.AMSFilterMainListView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AMSFilterMainListView categoryItems;

  @NonNull
  public final AMSTitleBar titleBarFilter;

  private FragmentFilterBinding(@NonNull LinearLayout rootView, @NonNull AMSFilterMainListView categoryItems, @NonNull AMSTitleBar titleBarFilter) {
    this.rootView = rootView;
    this.categoryItems = categoryItems;
    this.titleBarFilter = titleBarFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor and landing on the
    // error path with id still set to the ID that failed.
    missingId: {
      id = R.id.category_items;
      AMSFilterMainListView categoryItems = ViewBindings.findChildViewById(rootView, id);
      if (categoryItems == null) break missingId;
      id = R.id.title_bar_filter;
      AMSTitleBar titleBarFilter = ViewBindings.findChildViewById(rootView, id);
      if (titleBarFilter == null) break missingId;
      // The root is cast without a check; a root that is not a LinearLayout throws
      // ClassCastException after both children were found.
      return new FragmentFilterBinding((LinearLayout) rootView, categoryItems, titleBarFilter);
    }
    // If category_items is missing, id stays R.id.category_items and title_bar_filter is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
