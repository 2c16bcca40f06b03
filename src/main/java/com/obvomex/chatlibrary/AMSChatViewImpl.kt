/*
 * Sends a chat config either to the embedded WebView or to a provider SDK. initChat switches on
 * the chat type: it loads a URL, a LiveChat licence URL or an HTML wrapper around a script, or it
 * asks ChatProviders to open Zendesk or Intercom. setChatConfig and setChatEventsListener must
 * come before initChat, since a missing config reports an error and a missing listener silences
 * every event. Page events, main-frame load errors, file chooser requests and keyboard changes go
 * to the listener, and the chosen files come back through onActivityResult with
 * FILE_PICKER_REQUEST.
 */
package com.obvomex.chatlibrary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import chatproviders.ChatProviders
import com.obvomex.chatlibrary.AMSChatUtils.ChatType

/**
 * The chat view. A chat page, a chat script and LiveChat (by its licence) load in its web view;
 * Intercom and Zendesk open their own chat screens through their SDKs.
 */
class AMSChatViewImpl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), AMSChatView {
    private val webView = WebView(context)
    private var config: AMSChatValue? = null
    private var listener: AMSChatListener? = null
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The last keyboard state reported, so listeners hear only changes and not every insets pass.
     */
    private var keyboardShown = false

    init {
        addView(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                listener?.showProgressBar()
            }

            override fun onPageFinished(view: WebView, url: String?) {
                listener?.hideProgressBar()
                // Fires on every page that finishes, including later navigations, not only on the
                // first load.
                listener?.onSuccess()
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Errors of images, scripts and other subresources are ignored; only a failed main
                // page is reported.
                if (request.isForMainFrame) listener?.onErrorReceived(error.description?.toString())
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
                // With no listener, nobody can start the picker, so returning false lets the
                // WebView cancel.
                val host = listener ?: return false
                fileCallback?.onReceiveValue(null)
                fileCallback = callback
                host.onStartFilePickerActivity(params.createIntent(), FILE_PICKER_REQUEST)
                return true
            }
        }
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val shown = insets.isVisible(WindowInsetsCompat.Type.ime())
            if (shown != keyboardShown) {
                keyboardShown = shown
                if (shown) listener?.onKeyboardShow() else listener?.onKeyboarddHide()
            }
            // The insets are returned unchanged so that child views still receive them.
            insets
        }
    }

    override fun setChatConfig(value: AMSChatValue) {
        config = value
    }

    override fun setChatEventsListener(listener: AMSChatListener) {
        this.listener = listener
    }

    override fun setNavigationHeight(height: Int) {
        // Only the bottom padding changes, so the web view ends height pixels above the bottom
        // edge.
        setPadding(paddingLeft, paddingTop, paddingRight, height)
    }

    override fun initChat(context: Context, activity: Activity) {
        // Without a config, the listener gets onErrorReceived(null) and nothing loads.
        val value = config ?: return fail()
        when (value.chatType) {
            ChatType.WEBVIEW -> loadPage(value.chatUrl)
            // A licence of 123 gives .../licence/123/v2/open_chat.cgi. A null licence reaches
            // loadPage as null and reports an error.
            ChatType.LIVE_CHAT -> loadPage(value.chatLicenceId?.let { LIVE_CHAT_URL.format(it) })
            ChatType.CUSTOM_SCRIPT -> if (value.chatScript.isNullOrBlank()) fail() else
                webView.loadDataWithBaseURL(null, SCRIPT_PAGE.format(value.chatScript), "text/html", "UTF-8", null)
            // opened reads the SDK call's Boolean as success or failure. For these types the web
            // view stays empty.
            ChatType.ZENDESK_CHAT -> opened(ChatProviders.openZendesk(activity, value.chatAccountKey))
            ChatType.INTERCOM_CHAT -> opened(ChatProviders.openIntercom(activity, value.chatAppId, value.chatApiKey))
        }
    }

    override fun initLauncher(context: Context, activity: Activity, bottomPadding: Float) {
        val value = config ?: return
        // Only Intercom gets a launcher; for every other type this call has no effect.
        if (value.chatType == ChatType.INTERCOM_CHAT) {
            ChatProviders.showIntercomLauncher(activity, value.chatAppId, value.chatApiKey, bottomPadding)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes belong to the host and are skipped.
        if (requestCode != FILE_PICKER_REQUEST) return
        fileCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
        fileCallback = null
    }

    override fun onBackPressed() {
        // With no history, the press is dropped here and the host gets no signal of it.
        if (webView.canGoBack()) webView.goBack()
    }

    private fun loadPage(url: String?) {
        // A null, empty or blank URL reports an error instead of loading.
        if (url.isNullOrBlank()) fail() else webView.loadUrl(url)
    }

    private fun opened(success: Boolean) {
        if (success) listener?.onSuccess() else fail()
    }

    private fun fail() {
        listener?.onErrorReceived(null)
    }

    companion object {
        const val FILE_PICKER_REQUEST = 4100
        private const val LIVE_CHAT_URL = "https://secure.livechatinc.com/licence/%s/v2/open_chat.cgi"
        private const val SCRIPT_PAGE =
            "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>%s</body></html>"
    }
}
