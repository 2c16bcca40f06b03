/*
 * Draws a round floating button. createFloatIcon replaces any earlier icon with a new 56dp
 * ImageView, with an oval background and 14dp padding, built from the model. setOnIconClick
 * attaches the tap action to the whole view. createFloatIcon can be called again to rebuild the
 * icon from another model.
 */
package com.obvomex.baselibrary.floatingIcon

import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.load
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.dp

/** A round floating button whose icon comes from a URL, or [createFloatIcon]'s default icon. */
class AMSFloatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun createFloatIcon(model: AMSFloatingModel, @DrawableRes defaultIcon: Int) {
        // Clears the previous icon so repeated calls do not stack views.
        removeAllViews()
        val pad = context.dp(14)
        addView(ImageView(context).apply {
            background = AMSColorUtils.drawable(model.viewBackgroundColor, AMSThemeColorUtils.ACCENT)
                .apply { shape = GradientDrawable.OVAL }
            setPadding(pad, pad, pad, pad)
            // With no URL the default shows at once; a URL that fails to load falls back to the
            // same default.
            if (model.imageUrl.isNullOrEmpty()) setImageResource(defaultIcon)
            else load(model.imageUrl) { error(defaultIcon) }
            // Only flat icons are tinted; other icons keep their own colours.
            if (model.isFlatIcon) setColorFilter(AMSColorUtils.argb(model.imageIconColor, 0xFFFFFFFF.toInt()))
        }, LayoutParams(context.dp(56), context.dp(56)))
    }

    /** [onClick] runs on a tap on the button. */
    fun setOnIconClick(parent: ViewGroup?, view: View?, activity: Activity, onClick: () -> Any?) {
        setOnClickListener { onClick() }
    }
}
