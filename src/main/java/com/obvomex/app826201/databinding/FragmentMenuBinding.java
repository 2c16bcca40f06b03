/*
 * Inflates or binds the fragment_menu layout and returns a binding with a RecyclerView and a title
 * bar, both of which are required. bind looks them up in order and throws NullPointerException
 * naming the first missing ID, so a returned binding never holds null fields.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.app826201.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView menuList;

  @NonNull
  public final AMSTitleBar titleBar;

  private FragmentMenuBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView menuList,
      @NonNull AMSTitleBar titleBar) {
    this.rootView = rootView;
    this.menuList = menuList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks here to the shared error path, with id holding the ID that was
    // not found.
    missingId: {
      id = R.id.menu_list;
      // findChildViewById searches the root's descendants, not the root itself.
      RecyclerView menuList = ViewBindings.findChildViewById(rootView, id);
      if (menuList == null) break missingId;
      id = R.id.title_bar;
      AMSTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) break missingId;
      return new FragmentMenuBinding((LinearLayout) rootView, menuList, titleBar);
    }
    // For example, if menu_list is present but title_bar is not, id is R.id.title_bar and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
