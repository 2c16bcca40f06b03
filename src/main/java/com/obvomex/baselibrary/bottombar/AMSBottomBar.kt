/*
 * Builds a bottom navigation bar of icon-and-label tabs from an AMSBottomBarValue and turns taps
 * into listener calls. The configs and listener are set first; createBottomBar then builds the
 * tabs and updateButtonUI colours them, both reading config.menu by position. The lazily made more
 * fragment reuses menuItem, paint and onMore to show the entries after the fifth with moreConfig.
 * Tabs and more tiles give haptic feedback when config.haptics is set.
 */
package com.obvomex.baselibrary.bottombar

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import coil.load
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.model.AMSBottomBarValue
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.amsText
import com.obvomex.baselibrary.utils.dp
import com.obvomex.baselibrary.utils.setTranslated

/**
 * Bottom navigation. Up to five entries of the menu list become tabs; with more, the fifth is the
 * "more" tab and the rest are shown in [moreFragment]. A tab's view id is its position.
 */
class AMSBottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var eventListener: AMSBottomEventListener? = null
    internal var config = AMSBottomBarValue()
    internal var moreConfig = AMSBottomBarValue()
    private val border = View(context)
    private val tabs = LinearLayout(context)
    /**
     * Id and time of the last tab tap, used to recognise a second tap on the same tab.
     */
    private var lastTab = -1
    private var lastTap = 0L

    /** The page of the entries after the fifth; it is drawn from the configs when first shown. */
    val moreFragment: Fragment by lazy { AMSMoreFragment().also { it.bar = this } }

    init {
        orientation = VERTICAL
        // A one-pixel line across the top, coloured by createBottomBar.
        addView(border, LayoutParams(LayoutParams.MATCH_PARENT, 1))
        addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        setBackgroundColor(AMSThemeColorUtils.surfaceColor())
    }

    fun setBottomBarEvent(listener: AMSBottomEventListener) {
        eventListener = listener
    }

    fun setBottomMenuConfig(value: AMSBottomBarValue) {
        // Only stored; the tabs change on the next createBottomBar.
        config = value
    }

    fun setMoreBottomMenuConfig(value: AMSBottomBarValue) {
        moreConfig = value
    }

    fun setBottomBackgroundColor(color: AMSColorModel?) {
        background = AMSColorUtils.drawable(color, AMSThemeColorUtils.surfaceColor())
    }

    fun showBottom(show: Boolean) {
        isVisible = show
    }

    fun setBottomBarVisibility(visibility: Int) {
        this.visibility = visibility
    }

    fun createBottomBar() {
        // Old tabs are removed first, so calling this again after a config change rebuilds the bar
        // instead of adding to it.
        tabs.removeAllViews()
        border.setBackgroundColor(AMSColorUtils.argb(config.border, 0x1F000000))
        // Only the first five entries become tabs, each with weight 1, so they share the width
        // equally.
        config.menu.take(5).forEachIndexed { position, item ->
            val tab = menuItem(context, item, config.showIcon, config.showText, 11f)
            // The id is the tab's position; the listener and double-tap detection rely on it.
            tab.id = position
            tab.setOnClickListener { onTab(it) }
            tabs.addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // Position -1 matches no tab, so every tab starts in the normal colours.
        updateButtonUI(-1)
    }

    /** Shows tab [position] as selected and the others as normal, without calling the listener. */
    fun updateButtonUI(position: Int) {
        for (i in 0 until tabs.childCount) {
            val selected = i == position
            // config.menu must still hold an entry for every tab, so a new config with a shorter
            // menu needs createBottomBar before this runs.
            paint(tabs.getChildAt(i) as LinearLayout, config.menu[i],
                if (selected) config.textSelected else config.textNormal, if (selected) config.imageSelected else config.imageNormal, selected)
        }
    }

    private fun onTab(view: View) {
        haptic(view)
        val now = SystemClock.uptimeMillis()
        // Example: if the timeout is 300 ms, taps on tab 2 at 1000 and 1200 ms make a double tap;
        // a third tap at 1400 ms counts as one again, since each tap becomes the new reference.
        val double = view.id == lastTab && now - lastTap < ViewConfiguration.getDoubleTapTimeout()
        lastTab = view.id
        lastTap = now
        // The click is skipped only when the listener reports the double tap handled; otherwise a
        // plain click is reported.
        if (double && eventListener?.onBottomBarDoubleClick(view) == true) return
        eventListener?.onBottomBarClick(view)
    }

    internal fun onMore(view: View, item: AMSBottomMenuList, position: Int) {
        haptic(view)
        eventListener?.onMoreFragmentClick(item, position)
    }

    private fun haptic(view: View) {
        if (config.haptics) view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    /** An icon over a label; the icon is loaded from the entry's URL. */
    internal fun menuItem(context: Context, item: AMSBottomMenuList, showIcon: Boolean, showText: Boolean, sp: Float) =
        LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            val pad = context.dp(6)
            setPadding(pad, pad, pad, pad)
            addView(ImageView(context).apply {
                isVisible = showIcon
                // An empty or null URL shows the round1 drawable. A failed load shows it too and
                // reports the error message, or the URL when there is no message.
                if (item.imageUrl.isNullOrEmpty()) setImageResource(R.drawable.round1)
                else load(item.imageUrl) {
                    error(R.drawable.round1)
                    listener(onError = { _, result -> eventListener?.onErrorReceived(result.throwable.message ?: item.imageUrl) })
                }
            }, LayoutParams(context.dp(24), context.dp(24)))
            addView(context.amsText(null, sp, 0).apply {
                setTranslated(item.textValue)
                isVisible = showText
                gravity = Gravity.CENTER
                maxLines = 1
            })
        }

    /** Colours an item made by [menuItem]; only one-colour (black) icons are tinted. */
    internal fun paint(view: LinearLayout, item: AMSBottomMenuList, text: AMSColorItem?, icon: AMSColorItem?, selected: Boolean) {
        // Fallback colours are the accent when selected and mid grey otherwise. The lookups below
        // rely on menuItem's layout: image at child 0 and label at child 1.
        val fallback = if (selected) AMSThemeColorUtils.ACCENT else 0xFF888888.toInt()
        (view.getChildAt(1) as TextView).setTextColor(AMSColorUtils.argb(text, fallback))
        val image = view.getChildAt(0) as ImageView
        // Clearing the filter on other icons removes a tint left over from an earlier paint of the
        // same view.
        if (item.blackIcon) image.setColorFilter(AMSColorUtils.argb(icon, fallback)) else image.clearColorFilter()
    }
}
