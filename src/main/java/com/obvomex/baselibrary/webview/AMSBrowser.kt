package com.obvomex.baselibrary.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import com.obvomex.baselibrary.custompages.WebViewValueCallback

/** Opens links outside the app and runs scripts in a WebView. */
object AMSBrowser {
    /** Hands [url] to the app that handles it; false when none does. */
    fun open(context: Context, url: String): Boolean = try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: Exception) {
        false
    }

    /** Runs [script] and gives its result, as plain text, to [callback]. */
    fun evaluate(webView: WebView, script: String, callback: (String) -> Unit) {
        webView.evaluateJavascript(script, WebViewValueCallback(callback, 1) as ValueCallback<String>)
    }

    internal fun unquote(value: String?) = value?.removeSurrounding("\"")?.takeIf { it != "null" }.orEmpty()

    @JvmStatic
    fun onValueReceived(value: String?, callback: (String) -> Unit) {
        callback(unquote(value))
    }
}
