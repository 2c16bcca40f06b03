package com.obvomex.app826201.base

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.obvomex.app826201.R
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.ScreenshotPolicyHelper
import com.obvomex.app826201.network.API
import com.obvomex.app826201.ui.activities.AuthActivity
import com.obvomex.baselibrary.floatingIcon.AMSFloatingModel
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import java.util.Locale

/**
 * Base of the app's screens: colour mode, screenshot policy, language and layout direction, the
 * demo all-apps icon and the offline bar.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var offlineBar: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Before super.onCreate, so the stored colour mode is in place when the window is made.
        AMSCustomColorUtils.updateColorMode(AMSCustomColorUtils.getSavedColorMode(this), this)
        super.onCreate(savedInstanceState)
        ScreenshotPolicyHelper.applyToActivityUsingStoredSettings(this)
    }

    /**
     * Applies the language code ("0" or empty: none). With [applyDirection] the window follows
     * its layout direction and the app's RTL state is updated.
     */
    fun setLanguage(language: String, applyDirection: Boolean = true) {
        if (language.isEmpty() || language == "0") return
        val locale = Locale(language)
        val conf = resources.configuration
        Locale.setDefault(locale)
        conf.setLayoutDirection(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(conf, resources.displayMetrics)
        if (applyDirection) {
            val rtl = conf.layoutDirection == View.LAYOUT_DIRECTION_RTL
            window.decorView.layoutDirection = if (rtl) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
            AMSCustomColorUtils.updateLanguage(rtl)
        }
    }

    /** Draws the demo build's all-apps icon in [view]; hidden outside demo builds or offline. */
    fun displayAllAppsFloatingIcon(view: AMSFloatingView) {
        if (API.IS_DEMO && AMSUtils.checkForInternet(this)) {
            val model = AMSFloatingModel()
            model.setImageUrl("")
            model.setViewBackgroundColor(AMSCustomColorUtils.getCustomColorString("#3064F9", "0.8"))
            view.removeAllViews()
            view.createFloatIcon(model, R.drawable.ic_all_apps)
            view.setOnIconClick(view.parent as ViewGroup, null, this, BaseActionInvoker(0, view, this))
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    /** Leaves the app preview for the list of all apps. */
    fun handleAllApps() {
        startActivity(
            Intent(this, AuthActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    fun showOfflineBar() {
        val bar = offlineBar ?: TextView(this).also {
            it.setBackgroundColor(Color.parseColor("#B00020"))
            it.setTextColor(Color.WHITE)
            it.gravity = Gravity.CENTER
            it.setPadding(0, 16, 0, 16 + AMSCustomColorUtils.navigationHeight)
            findViewById<FrameLayout>(android.R.id.content)?.addView(
                it,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
                )
            )
            offlineBar = it
        }
        bar.text = AMSUtils.offlineText
        bar.visibility = View.VISIBLE
        bar.bringToFront()
    }

    fun hideOfflineBar() {
        offlineBar?.visibility = View.GONE
    }

    companion object {
        /** The all-apps icon's tap. */
        @JvmStatic
        fun onFloatingViewAction(view: AMSFloatingView, activity: BaseActivity): Any {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            return activity.handleAllApps()
        }
    }
}
