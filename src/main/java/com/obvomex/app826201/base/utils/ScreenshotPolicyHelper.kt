package com.obvomex.app826201.base.utils

import android.app.Activity
import android.view.WindowManager
import com.obvomex.app826201.network.APIData

/** Blocks screenshots and screen recording of a window when the settings ask for it. */
object ScreenshotPolicyHelper {

    fun applyToActivityUsingStoredSettings(activity: Activity) {
        val settings = APIData.getInstance().getSettingsData(activity)
        if (ViewUtils.isEnabled(settings?.general1?.disable_screenshot)) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
