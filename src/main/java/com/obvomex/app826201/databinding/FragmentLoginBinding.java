/*
 * Inflates or binds the fragment_login layout and exposes its title bar, email and password
 * fields, an error text and three buttons, each fetched by ID once when the binding is built. bind
 * casts the root to LinearLayout and passes it to the constructor, which performs every lookup.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.obvomex.app826201.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentLoginBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AMSTitleBar titleBar;
  public final EditText edtEmail;
  public final EditText edtPassword;
  public final TextView txtError;
  public final Button btnLogin;
  public final Button btnForgotPassword;
  public final Button btnSkip;

  private FragmentLoginBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // None of these lookups is checked, so any field can be null if the layout has no view with
    // that ID.
    titleBar = rootView.findViewById(R.id.title_bar);
    edtEmail = rootView.findViewById(R.id.edt_email);
    edtPassword = rootView.findViewById(R.id.edt_password);
    txtError = rootView.findViewById(R.id.txt_error);
    btnLogin = rootView.findViewById(R.id.btn_login);
    btnForgotPassword = rootView.findViewById(R.id.btn_forgot_password);
    btnSkip = rootView.findViewById(R.id.btn_skip);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentLoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the addView below attaches only on request and throws if parent
    // is null.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLoginBinding bind(View rootView) {
    return new FragmentLoginBinding((LinearLayout) rootView);
  }
}
