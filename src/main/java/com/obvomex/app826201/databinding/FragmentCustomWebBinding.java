/*
 * Inflates or binds the fragment_custom_web layout and keeps its title bar, web view and an image
 * view, each resolved by ID once in the constructor.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.baselibrary.webview.AMSWebView;

public final class FragmentCustomWebBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AMSTitleBar titleBar;

  public final AMSWebView webView;

  public final ImageView imgTimeout;

  private FragmentCustomWebBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // The lookups search the root and its descendants and are not null-checked, so a layout
    // without one of these IDs yields a null field.
    this.titleBar = rootView.findViewById(R.id.title_bar);
    this.webView = rootView.findViewById(R.id.web_view);
    this.imgTimeout = rootView.findViewById(R.id.img_timeout);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentCustomWebBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCustomWebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. parent is used for layout params, and the addView below
    // attaches only on request.
    View root = inflater.inflate(R.layout.fragment_custom_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCustomWebBinding bind(View rootView) {
    return new FragmentCustomWebBinding((LinearLayout) rootView);
  }
}
