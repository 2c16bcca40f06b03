/*
 * Stacks an AMSTitleBar over an AMSWebView in a vertical layout and acts as the title bar's
 * listener itself. The heading and URL calls simply pass through.
 */
package com.obvomex.baselibrary.webview

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

/** Title bar over a web page; its back button goes back in the host activity. */
class AMSSimpleWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), AMSTitleBarListener {
    private val titleBar = AMSTitleBar(context, null)
    val webView = AMSWebView(context)

    init {
        orientation = VERTICAL
        addView(titleBar)
        // Height 0 with weight 1 lets the web view fill whatever the title bar leaves.
        addView(webView, LayoutParams(MATCH_PARENT, 0, 1f))
        titleBar.setLeftButton(AMSTitleBar.LeftButtonType.BACK)
        titleBar.setTitleBarListener(this)
    }

    fun setTitleHeading(title: String) {
        titleBar.setTitleBarHeading(title)
    }

    fun loadWebUrl(url: String) {
        webView.loadWebUrl(url)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        // Walks the ContextWrapper chain because the view's context may wrap the activity. If no
        // ComponentActivity is found, the click does nothing. The press goes to the activity's
        // back dispatcher, not to the web view's history.
        generateSequence(context) { (it as? ContextWrapper)?.baseContext }
            .firstNotNullOfOrNull { it as? ComponentActivity }?.onBackPressedDispatcher?.onBackPressed()
    }
}
