package com.obvomex.baselibrary.utils

import android.graphics.drawable.GradientDrawable
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import kotlin.math.roundToInt

object AMSColorUtils {
    /** [statusString] is the value the app stores for the mode. */
    enum class ColorMode(val statusString: String) { LIGHT("light"), DARK("dark"), DEFAULT("default") }

    /** Top inset, in pixels, that title bars leave free for the status bar. */
    @JvmStatic
    var titleHeight = 0

    /** ARGB of a "#RRGGBB" or "#AARRGGBB" colour with its alpha; [fallback] when there is none. */
    internal fun argb(item: AMSColorItem?, fallback: Int): Int {
        val hex = item?.hex?.trim()?.removePrefix("#") ?: return fallback
        val value = hex.toLongOrNull(16)?.toInt()
        if (value == null || (hex.length != 6 && hex.length != 8)) return fallback
        val alpha = item.alpha?.let { (it.coerceIn(0f, 1f) * 255).roundToInt() }
            ?: if (hex.length == 8) value ushr 24 else 255
        return (alpha shl 24) or (value and 0xFFFFFF)
    }

    /** A plain or gradient background from [model]; [fallback] when it holds no colour. */
    internal fun drawable(model: AMSColorModel?, fallback: Int) = GradientDrawable().apply {
        val colors = model?.colorList.orEmpty().map { argb(it, fallback) }
        if (colors.size > 1) this.colors = colors.toIntArray() else setColor(colors.firstOrNull() ?: fallback)
    }
}
