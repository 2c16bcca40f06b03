/*
 * Wraps a WebView that shows an HTML fragment inside a small page whose style keeps images,
 * iframes and videos within the width. Every link the page tries to open is cancelled and handed
 * to onWebviewRedirection. When loading finishes it runs a script for the body's scroll height and
 * calls onItemLoaded. onWebViewValue turns that CSS height into pixels and sets it as the
 * WebView's height, so an outer ScrollView scrolls the whole content. Main-frame load errors go to
 * onErrorReceived.
 */
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

/** HTML content of a page or post, as tall as its content; links go to onWebviewRedirection. */
class AMSPageDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var listener: AMSCustomPageListener? = null
    private val webView = WebView(context)

    init {
        addView(webView, LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                listener?.onWebviewRedirection(request.url.toString())
                // Returning true stops the WebView from loading the link itself.
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                view.evaluateJavascript("document.body.scrollHeight", WebViewValueCallback(view, 0) as ValueCallback<String>)
                listener?.onItemLoaded()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Errors on subresources, such as a single image, are ignored; only a failed page
                // reaches the listener.
                if (request.isForMainFrame) listener?.onErrorReceived()
            }
        }
    }

    fun loadHtml(html: String) {
        webView.loadDataWithBaseURL(
            null,
            "<html><head><meta name=\"viewport\" content=\"width=device-width\"><style>img,iframe,video{max-width:100%;height:auto}</style></head><body>$html</body></html>",
            "text/html", "UTF-8", null
        )
    }

    companion object {
        /** Result of the height script: the page's CSS height, applied to the WebView. */
        @JvmStatic
        fun onWebViewValue(webView: WebView, value: String?) {
            // A null or non-numeric result leaves the height as it is. For example, "1200" at
            // density 2.5 gives 3000 px.
            val height = value?.toFloatOrNull() ?: return
            webView.layoutParams = webView.layoutParams.apply { this.height = (height * webView.resources.displayMetrics.density).toInt() }
        }
    }
}
