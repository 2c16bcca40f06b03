/*
 * Binds the fragment_rewards layout, a LinearLayout root with a title bar and the btn_apply_coupon
 * button, to typed fields. inflate routes through bind, whose constructor resolves both children
 * by ID.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentRewardsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AMSTitleBar titleBar;
  public final Button btnApplyCoupon;

  /**
   * Neither lookup is checked, so a field is null if the layout lacks its ID.
   */
  private FragmentRewardsBinding(LinearLayout rootView) {
    this.rootView = rootView;
    titleBar = rootView.findViewById(R.id.title_bar);
    btnApplyCoupon = rootView.findViewById(R.id.btn_apply_coupon);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentRewardsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRewardsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent is needed only when attachToParent is true, since the add happens separately after a
    // detached inflate.
    View root = inflater.inflate(R.layout.fragment_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRewardsBinding bind(View rootView) {
    return new FragmentRewardsBinding((LinearLayout) rootView);
  }
}
