package com.obvomex.baselibrary.utils

import androidx.compose.ui.text.font.FontFamily

/** Fonts the app has set for the library's Compose screens; null means the default font. */
object AMSFontUtils {
    var headingFont: FontFamily? = null
    var paragraphFont: FontFamily? = null

    fun getCurrentHeadingFont() = headingFont

    fun getCurrentParagraphFont() = paragraphFont
}
