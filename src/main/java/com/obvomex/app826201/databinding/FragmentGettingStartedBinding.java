/*
 * Inflates or binds the fragment_getting_started layout and exposes its title bar, email and
 * password fields and two buttons, all found by ID when the binding is built. Because the fields
 * are final and filled once, they keep the views present at bind time.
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

public final class FragmentGettingStartedBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AMSTitleBar titleBar;
  public final EditText edtEmail;
  public final EditText edtPassword;
  public final Button btnGetStarted;
  public final Button btnSkip;

  private FragmentGettingStartedBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // The lookups are unchecked: a layout missing one of these IDs leaves that field null instead
    // of failing.
    titleBar = rootView.findViewById(R.id.title_bar);
    edtEmail = rootView.findViewById(R.id.edt_email);
    edtPassword = rootView.findViewById(R.id.edt_password);
    btnGetStarted = rootView.findViewById(R.id.btn_get_started);
    btnSkip = rootView.findViewById(R.id.btn_skip);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentGettingStartedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentGettingStartedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, the addView call below throws.
    View root = inflater.inflate(R.layout.fragment_getting_started, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentGettingStartedBinding bind(View rootView) {
    return new FragmentGettingStartedBinding((LinearLayout) rootView);
  }
}
