/*
 * Inflates or binds the fragment_iap_order_details layout and returns a binding only if both the
 * order-details title bar and the text view exist. bind checks them one after another and throws
 * NullPointerException naming the first missing ID, so neither field is ever null once the binding
 * is built.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.app826201.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentIapOrderDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AMSTitleBar titleBarOrderDetails;

  @NonNull
  public final TextView tvOrderDetails;

  private FragmentIapOrderDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AMSTitleBar titleBarOrderDetails, @NonNull TextView tvOrderDetails) {
    this.rootView = rootView;
    this.titleBarOrderDetails = titleBarOrderDetails;
    this.tvOrderDetails = tvOrderDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIapOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIapOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_iap_order_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIapOrderDetailsBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so on failure the error path below reports whichever ID
    // was searched last.
    int id = R.id.title_bar_order_details;
    AMSTitleBar titleBarOrderDetails = ViewBindings.findChildViewById(rootView, id);
    // The nested ifs act as an early exit: reaching the return needs both views, and any null
    // falls through to the throw.
    if (titleBarOrderDetails != null) {
      id = R.id.tv_order_details;
      TextView tvOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDetails != null) {
        return new FragmentIapOrderDetailsBinding((LinearLayout) rootView, titleBarOrderDetails, tvOrderDetails);
      }
    }
    // For example, with the title bar present but tv_order_details absent, id is
    // R.id.tv_order_details and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
