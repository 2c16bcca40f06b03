/*
 * Inflates or binds the fragment_edit_profile layout and exposes its title bar, first-name,
 * last-name and email fields and save button, each found by ID when the binding is constructed.
 * bind casts the root and hands it to the constructor, which does all the lookups.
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

public final class FragmentEditProfileBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AMSTitleBar titleBar;
  public final EditText edtFirstName;
  public final EditText edtLastName;
  public final EditText edtEmail;
  public final Button btnSave;

  private FragmentEditProfileBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById may return null for an ID the layout lacks, and no check follows, so callers
    // get a null field instead of an error.
    titleBar = rootView.findViewById(R.id.title_bar);
    edtFirstName = rootView.findViewById(R.id.edt_first_name);
    edtLastName = rootView.findViewById(R.id.edt_last_name);
    edtEmail = rootView.findViewById(R.id.edt_email);
    btnSave = rootView.findViewById(R.id.btn_save);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentEditProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentEditProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentEditProfileBinding bind(View rootView) {
    return new FragmentEditProfileBinding((LinearLayout) rootView);
  }
}
