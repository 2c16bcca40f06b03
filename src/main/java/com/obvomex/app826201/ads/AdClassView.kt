package com.obvomex.app826201.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.webkit.WebView
import android.widget.LinearLayout
import com.obvomex.app826201.base.utils.AMSUtils

/**
 * The app's ad wrapper. Stand-in for the ad network, which is an outside service not built here:
 * every banner, interstitial and app-open request answers "no fill" and its callback runs at
 * once, so the screens go on as they do when no ad is served. Custom-script ads are the app's own
 * HTML from the settings and are loaded into their WebView for real.
 */
class AdClassView {

    private var openAdId: String = ""

    /** This build carries the ad placements (AdViewUtils). */
    fun isAdsBuild(): Boolean = true

    fun setOPEN_AD_ADID(adUnitId: String) {
        openAdId = adUnitId
    }

    fun loadAd(activity: Activity, onLoaded: () -> Any?) {
        AMSUtils.showLogs("App open ad $openAdId: no fill")
        onLoaded()
    }

    /** No app-open ad is ever loaded, so there is nothing to show. */
    fun showAdIfAvailable(activity: Activity, onDone: () -> Any?) {
        onDone()
    }

    /** Banner at [position] ("top" or else bottom); with no fill nothing is added. */
    fun AdInitalize(
        activity: Activity,
        adUnitId: String,
        position: String,
        topView: LinearLayout,
        bottomView: LinearLayout,
        fullWidth: Boolean,
        onDone: () -> Any?
    ) {
        AMSUtils.showLogs("Banner ad $adUnitId ($position): no fill")
        onDone()
    }

    fun interstitialAdInitialize(activity: Activity, adUnitId: String, onDone: () -> Any?) {
        AMSUtils.showLogs("Interstitial ad $adUnitId: no fill")
        onDone()
    }

    fun scriptAdInitialize(context: Context, webView: WebView, script: String, heightDp: Int) {
        scriptAdInitializePageSection(webView, script, heightDp)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun scriptAdInitializePageSection(webView: WebView, script: String, heightDp: Int) {
        webView.settings.javaScriptEnabled = true
        val html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
            "<style>body{margin:0;padding:0;height:${heightDp}px;overflow:hidden}</style></head><body>" +
            script + "</body></html>"
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }
}
