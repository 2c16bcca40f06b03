/*
 * Binds the fragment_post_taxonomy layout: a FrameLayout root with a search button, a page list
 * view, a progress bar and the TextView txtEmpty. bind resolves these four in order and only then
 * calls the constructor, so an existing binding holds every child. An absent child instead
 * produces a NullPointerException carrying its resource name.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvomex.app826201.R;
import com.obvomex.baselibrary.custompages.AMSPageListView;

public final class FragmentPostTaxonomyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnSearch;

  @NonNull
  public final AMSPageListView custTaxonomyView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtEmpty;

  private FragmentPostTaxonomyBinding(@NonNull FrameLayout rootView, @NonNull Button btnSearch, @NonNull AMSPageListView custTaxonomyView, @NonNull ProgressBar progressBar, @NonNull TextView txtEmpty) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.custTaxonomyView = custTaxonomyView;
    this.progressBar = progressBar;
    this.txtEmpty = txtEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostTaxonomyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostTaxonomyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps parent optional unless attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_post_taxonomy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostTaxonomyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit: the first lookup returning null breaks out
    // with id holding that view's ID, and later lookups are skipped. For example, with btn_search
    // and cust_taxonomy_view present but progress_bar missing, txt_empty is never searched and the
    // message names progress_bar.
    missingId: {
      id = R.id.btn_search;
      Button btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) break missingId;
      id = R.id.cust_taxonomy_view;
      AMSPageListView custTaxonomyView = ViewBindings.findChildViewById(rootView, id);
      if (custTaxonomyView == null) break missingId;
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) break missingId;
      id = R.id.txt_empty;
      TextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpty == null) break missingId;
      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new FragmentPostTaxonomyBinding((FrameLayout) rootView, btnSearch, custTaxonomyView, progressBar, txtEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
