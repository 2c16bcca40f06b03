/*
 * Draws a consent prompt with plain Android views: heading, description, an accept button and a
 * close button, stacked vertically inside 24dp padding. openConsentScreen removes the old children
 * and rebuilds them from an AMSConsentViewValue, so calling it again redraws the whole prompt.
 * Colours come from hex strings with optional alpha and fall back to fixed colours when parsing
 * fails. The companion's onPrimaryClick and onSecondaryClick pass accept and close to the listener
 * stored by setConsentListener.
 */
package com.obvomex.baselibrary.consentview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** The consent screen without Compose: heading, description, accept and close buttons. */
class AMSConsentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), AMSComposeConsent {
    private var listener: AMSConsentViewListener? = null

    init {
        orientation = VERTICAL
        // 24dp converted to pixels; at density 2.0 this gives 48 px on every side.
        val gap = (24 * resources.displayMetrics.density).toInt()
        setPadding(gap, gap, gap, gap)
    }

    fun openConsentScreen(value: AMSConsentViewValue) {
        removeAllViews()
        // "up" puts the prompt at the top, "down" or "bottom" at the bottom, and anything else,
        // including the default "center", in the middle.
        gravity = when (value.alignment) { "up" -> Gravity.TOP; "down", "bottom" -> Gravity.BOTTOM; else -> Gravity.CENTER }
        // parseColor throws on a null or malformed string, and the catch then returns the
        // fallback. Only the RGB of the hex is kept, and its alpha comes from the separate value:
        // "#FF0000" with 0.5 gives argb(127, 255, 0, 0), and a null alpha means opaque.
        fun color(hex: String?, alpha: Float?, fallback: Int) = try {
            val c = Color.parseColor(hex)
            Color.argb(((alpha ?: 1f) * 255).toInt(), Color.red(c), Color.green(c), Color.blue(c))
        } catch (e: Exception) {
            fallback
        }
        addView(TextView(context).apply {
            text = value.consentHeading
            textSize = 24f
            gravity = Gravity.CENTER
            setTextColor(color(value.primaryTextColor, value.primaryTextColorAlpha, Color.BLACK))
        })
        addView(TextView(context).apply {
            text = value.consentDescription
            gravity = Gravity.CENTER
            setTextColor(color(value.secondaryTextColor, value.secondaryTextColorAlpha, Color.DKGRAY))
        })
        addView(Button(context).apply {
            text = value.acceptButtonText
            setTextColor(color(value.buttonTextColor, value.buttonTextColorAlpha, Color.WHITE))
            setBackgroundColor(color(value.buttonBackgroundColor, value.buttonBackgroundColorAlpha, Color.BLACK))
            setOnClickListener(AMSConsentViewClickListener(this@AMSConsentView, 0))
        }, LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = paddingTop })
        addView(Button(context).apply {
            text = value.closeButtonText
            setOnClickListener(AMSConsentViewClickListener(this@AMSConsentView, 1))
        }, LayoutParams(MATCH_PARENT, WRAP_CONTENT))
    }

    override fun setConsentListener(amsListener: AMSConsentViewListener) {
        listener = amsListener
    }

    companion object {
        @JvmStatic
        fun onPrimaryClick(view: AMSConsentView, clicked: View) {
            // With no listener set, the tap does nothing.
            view.listener?.onAcceptBtnClick()
        }

        @JvmStatic
        fun onSecondaryClick(view: AMSConsentView, clicked: View) {
            view.listener?.onCloseBtnClick()
        }
    }
}
