/*
 * Binds the fragment_post_filter_category layout to a LinearLayout root, a ListView of filter
 * values and a title bar. bind verifies both required children before building the binding, so an
 * instance never holds a null child. If one is absent, bind throws a NullPointerException naming
 * the missing resource.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.app826201.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentPostFilterCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView filterValuesList;

  @NonNull
  public final AMSTitleBar titleBarFilterCategory;

  private FragmentPostFilterCategoryBinding(@NonNull LinearLayout rootView, @NonNull ListView filterValuesList, @NonNull AMSTitleBar titleBarFilterCategory) {
    this.rootView = rootView;
    this.filterValuesList = filterValuesList;
    this.titleBarFilterCategory = titleBarFilterCategory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostFilterCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostFilterCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation stays detached here and parent.addView runs only when asked, so a null parent is
    // acceptable when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_post_filter_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostFilterCategoryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the shared error path with id
    // still set to the ID being searched. For example, a present list with a missing title bar
    // leaves id at title_bar_filter_category.
    missingId: {
      id = R.id.filter_values_list;
      ListView filterValuesList = ViewBindings.findChildViewById(rootView, id);
      if (filterValuesList == null) break missingId;
      id = R.id.title_bar_filter_category;
      AMSTitleBar titleBarFilterCategory = ViewBindings.findChildViewById(rootView, id);
      if (titleBarFilterCategory == null) break missingId;
      return new FragmentPostFilterCategoryBinding((LinearLayout) rootView, filterValuesList, titleBarFilterCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
