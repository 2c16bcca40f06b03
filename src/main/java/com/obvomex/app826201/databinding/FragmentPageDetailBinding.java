/*
 * Binds the fragment_page_detail layout: a LinearLayout root with a title bar, a custom page view,
 * a progress bar and two LinearLayouts, llAdsTop and llAdsBottom. The constructor fills all five
 * fields with findViewById on the root, and each inflate overload routes through bind, so this
 * binding is the one place these views are resolved.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;
import com.obvomex.baselibrary.custompages.AMSCustomPageView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentPageDetailBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AMSTitleBar titleBar;

  public final AMSCustomPageView pageView;

  public final ProgressBar progressBar;

  public final LinearLayout llAdsTop;

  public final LinearLayout llAdsBottom;

  /**
   * No lookup result is checked, so an ID absent from the layout leaves its field null rather than
   * throwing during binding.
   */
  private FragmentPageDetailBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.titleBar = rootView.findViewById(R.id.title_bar);
    this.pageView = rootView.findViewById(R.id.page_view);
    this.progressBar = rootView.findViewById(R.id.progress_bar);
    this.llAdsTop = rootView.findViewById(R.id.ll_ads_top);
    this.llAdsBottom = rootView.findViewById(R.id.ll_ads_bottom);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentPageDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPageDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_page_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPageDetailBinding bind(View rootView) {
    return new FragmentPageDetailBinding((LinearLayout) rootView);
  }
}
