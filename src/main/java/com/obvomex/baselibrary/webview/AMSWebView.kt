/*
 * Wraps a WebView with a horizontal progress bar on top and routes the page's file chooser and
 * location prompts to the host through callback properties. The WebView callback of each prompt is
 * kept in a field until the host answers with onFileChooserResult or onLocationResult, which hand
 * over the answer and clear the field. When a page finishes, its title is read by script and
 * returns through the companion's onValueReceived, which unquotes it for onPageTitle. Links that
 * are not http or https go to AMSBrowser.open.
 */
package com.obvomex.baselibrary.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.GeolocationPermissions
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isVisible
import com.obvomex.baselibrary.custompages.WebViewValueCallback

/**
 * A web page with a loading bar. The host answers the page's file chooser ([onFileChooser], then
 * [onFileChooserResult]) and location prompt ([onLocationRequest], then [onLocationResult]).
 */
class AMSWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val webView = WebView(context)
    private val progress = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    private var locationPrompt: Pair<String, GeolocationPermissions.Callback>? = null
    var onFileChooser: ((Intent) -> Unit)? = null
    var onLocationRequest: (() -> Unit)? = null
    var onPageTitle: ((String) -> Unit)? = null

    init {
        addView(webView)
        addView(progress, LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
        }
        webView.webViewClient = object : WebViewClient() {
            // Network URLs load in the view. Other URLs go to an outside app, and if none takes
            // them, returning false lets the WebView try to load them itself.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
                !URLUtil.isNetworkUrl(request.url.toString()) && AMSBrowser.open(context, request.url.toString())

            override fun onPageFinished(view: WebView, url: String?) {
                // document.title comes back as a JSON string with surrounding quotes, which
                // onValueReceived strips.
                view.evaluateJavascript("document.title", WebViewValueCallback(this@AMSWebView, 2) as ValueCallback<String>)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progress.progress = newProgress
                // The bar hides at 100 and shows again when loadWebUrl starts a load or progress
                // drops below 100.
                progress.isVisible = newProgress < 100
            }

            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
                // With no host handler, returning false lets the WebView cancel the chooser.
                val chooser = onFileChooser ?: return false
                // A chooser still pending is answered with null first, so the page's earlier
                // request is closed before the new callback replaces it.
                fileCallback?.onReceiveValue(null)
                fileCallback = callback
                chooser(params.createIntent())
                return true
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                locationPrompt = origin to callback
                // Invoking a null handler yields null, so with no handler onLocationResult(false)
                // denies the prompt at once.
                onLocationRequest?.invoke() ?: onLocationResult(false)
            }
        }
    }

    fun loadWebUrl(url: String) {
        progress.isVisible = true
        webView.loadUrl(url)
    }

    fun refresh() {
        webView.reload()
    }

    /** Goes one page back in the history; false when there is none. */
    fun goBack(): Boolean = webView.canGoBack().also { if (it) webView.goBack() }

    fun onFileChooserResult(resultCode: Int, data: Intent?) {
        // parseResult gives null for a cancelled or failed result. With no pending chooser, this
        // line does nothing.
        fileCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
        fileCallback = null
    }

    fun onLocationResult(granted: Boolean) {
        // The last argument, false, asks the WebView not to remember the answer, so the origin is
        // asked again on a later prompt.
        locationPrompt?.let { (origin, callback) -> callback.invoke(origin, granted, false) }
        locationPrompt = null
    }

    companion object {
        /** Result of the title script run when a page has loaded. */
        @JvmStatic
        fun onValueReceived(view: AMSWebView, value: String?) {
            // unquote turns "Home" with quotes into Home, and turns a null or the text null into
            // an empty string.
            view.onPageTitle?.invoke(AMSBrowser.unquote(value))
        }
    }
}
