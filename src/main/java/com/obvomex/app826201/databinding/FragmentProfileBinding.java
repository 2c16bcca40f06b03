/*
 * Binds the fragment_profile layout, a LinearLayout root with a title bar, an account container,
 * name and email text views and five buttons. The constructor resolves all nine children with
 * findViewById, and both inflate overloads reach it through bind, so this class is the single
 * place those IDs are looked up.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.obvomex.app826201.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public final class FragmentProfileBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AMSTitleBar titleBar;
  public final LinearLayout layoutAccount;
  public final TextView txtName;
  public final TextView txtEmail;
  public final Button btnEditProfile;
  public final Button btnChangePassword;
  public final Button btnLogout;
  public final Button btnDeleteAccount;
  public final Button btnLogin;

  /**
   * Lookups are stored without a null check, so any ID the layout does not contain leaves its
   * field null. Binding itself does not throw for a missing child.
   */
  private FragmentProfileBinding(LinearLayout rootView) {
    this.rootView = rootView;
    titleBar = rootView.findViewById(R.id.title_bar);
    layoutAccount = rootView.findViewById(R.id.layout_account);
    txtName = rootView.findViewById(R.id.txt_name);
    txtEmail = rootView.findViewById(R.id.txt_email);
    btnEditProfile = rootView.findViewById(R.id.btn_edit_profile);
    btnChangePassword = rootView.findViewById(R.id.btn_change_password);
    btnLogout = rootView.findViewById(R.id.btn_logout);
    btnDeleteAccount = rootView.findViewById(R.id.btn_delete_account);
    btnLogin = rootView.findViewById(R.id.btn_login);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Because the view is inflated detached and added only on request, parent may be null when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentProfileBinding bind(View rootView) {
    return new FragmentProfileBinding((LinearLayout) rootView);
  }
}
