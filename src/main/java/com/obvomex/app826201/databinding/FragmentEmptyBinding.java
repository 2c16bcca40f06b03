/*
 * Inflates or binds the fragment_empty layout and returns a binding only when four required
 * children are present: an image, a frame layout, a swipe-refresh container and a title bar. bind
 * checks each ID in turn and throws on the first missing one, so the child fields are never null
 * in a returned binding. The root LinearLayout doubles as emptyLayout.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.app826201.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ImageView imgTimeout;

  @NonNull
  public final FrameLayout innerLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final AMSTitleBar titleBarNointernet;

  private FragmentEmptyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout emptyLayout,
      @NonNull ImageView imgTimeout, @NonNull FrameLayout innerLayout,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull AMSTitleBar titleBarNointernet) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.imgTimeout = imgTimeout;
    this.innerLayout = innerLayout;
    this.swipeRefresh = swipeRefresh;
    this.titleBarNointernet = titleBarNointernet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any error from bind reaches the caller after addView has already run, so a failed bind can
    // leave the inflated view attached to parent.
    View root = inflater.inflate(R.layout.fragment_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmptyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared error path; id always holds
    // the ID of the lookup that failed.
    missingId: {
      LinearLayout emptyLayout = (LinearLayout) rootView;
      id = R.id.img_timeout;
      // ViewBindings.findChildViewById searches the root's children and their descendants but not
      // the root itself.
      ImageView imgTimeout = ViewBindings.findChildViewById(rootView, id);
      if (imgTimeout == null) break missingId;
      id = R.id.inner_layout;
      FrameLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) break missingId;
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) break missingId;
      id = R.id.title_bar_nointernet;
      AMSTitleBar titleBarNointernet = ViewBindings.findChildViewById(rootView, id);
      if (titleBarNointernet == null) break missingId;
      return new FragmentEmptyBinding((LinearLayout) rootView, emptyLayout, imgTimeout, innerLayout,
          swipeRefresh, titleBarNointernet);
    }
    // For example, if swipe_refresh is absent, the first two checks pass and id is left at
    // R.id.swipe_refresh, so the message carries that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
