/*
 * Inflates or binds the fragment_change_password layout and exposes its title bar, two password
 * fields and save button, each fetched by ID when the binding is built. The fields are final, so
 * they reflect only the views present at bind time.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.obvomex.app826201.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentChangePasswordBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AMSTitleBar titleBar;
  public final EditText edtCurrentPassword;
  public final EditText edtPassword;
  public final Button btnSave;

  private FragmentChangePasswordBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // Each lookup searches rootView and its descendants. An ID missing from the layout leaves that
    // field null without any error.
    titleBar = rootView.findViewById(R.id.title_bar);
    edtCurrentPassword = rootView.findViewById(R.id.edt_current_password);
    edtPassword = rootView.findViewById(R.id.edt_password);
    btnSave = rootView.findViewById(R.id.btn_save);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentChangePasswordBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps the parent's layout params on the
    // root while letting the caller choose whether to attach.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentChangePasswordBinding bind(View rootView) {
    return new FragmentChangePasswordBinding((LinearLayout) rootView);
  }
}
