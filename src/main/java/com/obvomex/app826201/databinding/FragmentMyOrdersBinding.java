/*
 * Binds the fragment_my_orders layout to a LinearLayout root plus a Compose orders view and an
 * orders title bar. Both inflate overloads end in bind, which resolves each required child before
 * constructing the binding, so a built instance holds non-null children. A missing child instead
 * raises an exception naming its resource.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.app826201.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentMyOrdersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView ordersComposeView;

  @NonNull
  public final AMSTitleBar titleBarOrders;

  private FragmentMyOrdersBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView ordersComposeView, @NonNull AMSTitleBar titleBarOrders) {
    this.rootView = rootView;
    this.ordersComposeView = ordersComposeView;
    this.titleBarOrders = titleBarOrders;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use parent for layout params,
    // while the add happens below only when asked for.
    View root = inflater.inflate(R.layout.fragment_my_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyOrdersBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, on failure, it holds the ID that was not found.
    // For example, if the compose view exists but the title bar does not, the message carries the
    // resource name of title_bar_orders.
    int id = R.id.orders_compose_view;
    ComposeView ordersComposeView = ViewBindings.findChildViewById(rootView, id);
    if (ordersComposeView != null) {
      id = R.id.title_bar_orders;
      AMSTitleBar titleBarOrders = ViewBindings.findChildViewById(rootView, id);
      if (titleBarOrders != null) {
        return new FragmentMyOrdersBinding((LinearLayout) rootView, ordersComposeView, titleBarOrders);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
