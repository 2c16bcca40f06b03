/*
 * Wraps the inflated fragment_simple_web_view layout and looks up simpleWebview and imgTimeout by
 * id once, when the binding is built. Both inflate methods end in bind. The three-argument form
 * passes parent to the inflater only for layout parameters, then adds the root itself when
 * attachToParent is true. bind casts its argument to FrameLayout, so a root of any other type
 * throws ClassCastException.
 */
package com.obvomex.app826201.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import com.obvomex.app826201.R;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.obvomex.baselibrary.webview.AMSSimpleWebView;

public final class FragmentSimpleWebViewBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final AMSSimpleWebView simpleWebview;

  public final ImageView imgTimeout;

  private FragmentSimpleWebViewBinding(FrameLayout rootView) {
    this.rootView = rootView;
    // findViewById returns null when the layout has no view with this id, and the public field
    // then stays null.
    this.simpleWebview = rootView.findViewById(R.id.simple_webview);
    this.imgTimeout = rootView.findViewById(R.id.img_timeout);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentSimpleWebViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSimpleWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_simple_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSimpleWebViewBinding bind(View rootView) {
    return new FragmentSimpleWebViewBinding((FrameLayout) rootView);
  }
}
