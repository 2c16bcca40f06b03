/*
 * Picks colours for the light or dark theme. isDarkTheme reads AppCompatDelegate's default night
 * mode; when that mode is neither forced on nor off, it falls back to the system UI mode. Every
 * getter checks the theme again on each call instead of caching it. Content colours come from an
 * AMSColorItem through AMSColorUtils.argb, with a theme-dependent fallback passed in as ARGB.
 */
package com.obvomex.baselibrary.utils

import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.model.AMSColorItem

/** Colours and pictures of the current theme, which follows AppCompatDelegate's night mode. */
object AMSThemeColorUtils {
    /**
     * The accent as an ARGB int. It is wrapped as Color(ACCENT) for Compose fallbacks and used
     * directly for the header TextViews in AMSListScreen.
     */
    internal const val ACCENT = 0xFF3064F9.toInt()

    /**
     * Follow-system and all other modes take the else branch, which reads the system-wide
     * configuration rather than the app's own.
     */
    internal fun isDarkTheme() = when (AppCompatDelegate.getDefaultNightMode()) {
        AppCompatDelegate.MODE_NIGHT_YES -> true
        AppCompatDelegate.MODE_NIGHT_NO -> false
        else -> (Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    fun getNoInternet() = R.drawable.ams_no_internet

    fun getTimeOut() = R.drawable.ams_timeout

    fun getDefaultBackgroundColor() = if (isDarkTheme()) Color(0xFF121212) else Color.White

    fun getSearchDefaultBackColor() = if (isDarkTheme()) Color(0xFF1E1E1E) else Color(0xFFF2F2F2)

    internal fun textColor() = if (isDarkTheme()) Color.White else Color.Black

    /** Background of bars and sheets. */
    internal fun surfaceColor() = if (isDarkTheme()) 0xFF1E1E1E.toInt() else 0xFFFFFFFF.toInt()

    fun getContentAcceptTextColor(item: AMSColorItem) = color(item, Color.White)

    fun getContentButtonBackColor(item: AMSColorItem) = color(item, Color(ACCENT))

    fun getContentPrimaryColor(item: AMSColorItem) = color(item, textColor())

    fun getContentSecondaryColor(item: AMSColorItem) = color(item, Color.Gray)

    fun getContentBackgroundColor() = getDefaultBackgroundColor()

    fun getContentCloseTextColor(item: AMSColorItem) = color(item, textColor())

    fun getContentCloseBackColor(item: AMSColorItem) = color(item, Color(ACCENT))

    /** Background pictures are drawn in the light theme only. */
    fun displayBackgroundImage() = !isDarkTheme()

    /**
     * Converts the fallback to ARGB for AMSColorUtils.argb and wraps the returned int back into a
     * Compose Color.
     */
    private fun color(item: AMSColorItem, fallback: Color) = Color(AMSColorUtils.argb(item, fallback.toArgb()))
}

/** Draws [content]'s texts that set no colour (Material and Material 3 alike) in the theme's text colour. */
@Composable
fun ProvideThemeTextColor(content: @Composable () -> Unit) = CompositionLocalProvider(
    androidx.compose.material.LocalContentColor provides AMSThemeColorUtils.textColor(),
    androidx.compose.material3.LocalContentColor provides AMSThemeColorUtils.textColor(),
    content = content
)
