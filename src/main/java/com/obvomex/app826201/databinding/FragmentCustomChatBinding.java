/*
 * Inflates or binds the fragment_custom_chat layout and holds its LinearLayout root plus three
 * child views found by ID: a chat view, an image and a title bar.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.chatlibrary.AMSChatViewImpl;

public final class FragmentCustomChatBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout chatLayout;

  public final AMSChatViewImpl chatwebview;

  public final ImageView imgNoBlog;

  public final AMSTitleBar titleBarChat;

  private FragmentCustomChatBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // chatLayout is the root itself, not a child lookup, so it and getRoot() always return the
    // same LinearLayout.
    this.chatLayout = rootView;
    // These findViewById calls are unchecked; a missing ID leaves the matching field null rather
    // than failing here.
    this.chatwebview = rootView.findViewById(R.id.chatwebview);
    this.imgNoBlog = rootView.findViewById(R.id.img_no_blog);
    this.titleBarChat = rootView.findViewById(R.id.title_bar_chat);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentCustomChatBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCustomChatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_custom_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCustomChatBinding bind(View rootView) {
    // bind casts without checking the type, so a root that is not a LinearLayout throws
    // ClassCastException.
    return new FragmentCustomChatBinding((LinearLayout) rootView);
  }
}
