/*
 * Adapts WebView's ValueCallback interface to one of three static handlers, chosen by mode. It
 * casts the stored target and the received value to the types each handler takes.
 */
package com.obvomex.baselibrary.custompages;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.obvomex.baselibrary.webview.AMSBrowser;
import com.obvomex.baselibrary.webview.AMSWebView;

import kotlin.jvm.functions.Function1;

public final class WebViewValueCallback implements ValueCallback {
    public final int mode;

    /**
     * Mode 0 needs a WebView, 1 a Function1 and 2 an AMSWebView; any other mode does nothing. A
     * wrong target throws ClassCastException.
     */
    public final Object target;

    public WebViewValueCallback(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // Every handled mode casts the value to String, so a non-String value throws
        // ClassCastException, while null passes the cast unchanged.
        switch (this.mode) {
            case 0:
                AMSPageDetailView.onWebViewValue((WebView) this.target, (String) value);
                break;
            case 1:
                // Mode 1 passes the value before the target, the reverse of modes 0 and 2.
                AMSBrowser.onValueReceived((String) value, (Function1) this.target);
                break;
            case 2:
                AMSWebView.onValueReceived((AMSWebView) this.target, (String) value);
                break;
            default:
                break;
        }
    }
}
