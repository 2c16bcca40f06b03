package com.obvomex.app826201.base.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.obvomex.app826201.network.APIData
import com.obvomex.baselibrary.utils.AMSFontUtils

/**
 * Picks the heading and paragraph fonts named in the settings (general1.heading_font /
 * paragraph_font) from the app's font resources for the library's screens (AMSFontUtils); a name
 * the app does not ship keeps the default.
 */
class DynamicFontManager private constructor(private val appContext: Context) {

    /** Calls [onComplete] on the main thread once the fonts are set. */
    fun initializeFontsFromSettings(context: Context, onComplete: () -> Unit) {
        try {
            val general = APIData.getInstance().getSettingsData(context)?.general1
            AMSFontUtils.headingFont = fontFamily(general?.heading_font)
            AMSFontUtils.paragraphFont = fontFamily(general?.paragraph_font)
        } catch (e: Exception) {
            AMSUtils.showException(e)
        }
        Handler(Looper.getMainLooper()).post(onComplete)
    }

    private fun fontFamily(name: String?): FontFamily? {
        if (name.isNullOrBlank()) return null
        val resName = name.trim().lowercase().replace(Regex("[^a-z0-9_]"), "_")
        val id = appContext.resources.getIdentifier(resName, "font", appContext.packageName)
        return if (id != 0) FontFamily(Font(id)) else null
    }

    companion object {
        @Volatile
        private var instance: DynamicFontManager? = null

        fun getInstance(context: Context): DynamicFontManager =
            instance ?: synchronized(this) {
                instance ?: DynamicFontManager(context.applicationContext).also { instance = it }
            }
    }
}
