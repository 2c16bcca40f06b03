/*
 * Builds list screens out of plain Android views. A subclass calls screen with a heading, a left
 * button and a block that fills a vertical LinearLayout, using header and row for the lines and
 * radio or switch for the controls at the end of a row. screen clears the layout every time, so
 * calling it again rebuilds the whole page from the current state. Header texts and row labels go
 * through setTranslated, which shows the given text at once and replaces it with what
 * AMSLanguageUtils.downloadLanguageModel passes back. Colours are read from AMSThemeColorUtils on
 * each build.
 */
package com.obvomex.baselibrary.utils

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import kotlin.math.roundToInt

/**
 * Converts dp to pixels and rounds the result. At density 2.75, 16 dp gives 44 px.
 */
internal fun Context.dp(value: Int) = (value * resources.displayMetrics.density).roundToInt()

internal fun Context.amsText(text: CharSequence?, sp: Float, color: Int) = TextView(this).apply {
    this.text = text
    textSize = sp
    setTextColor(color)
}

/** Shows [text] in the language in use. */
internal fun TextView.setTranslated(text: String?) {
    this.text = text
    // A null text leaves the view empty and starts no lookup. Otherwise the callback later
    // overwrites the text set above.
    if (text != null) AMSLanguageUtils.downloadLanguageModel(text) { this.text = it }
}

/** Base of the library's list screens: a title bar, rows that scroll, and an optional footer. */
abstract class AMSListScreen(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    /**
     * This is a getter, so each row built reads the theme's text colour anew instead of a value
     * fixed when the screen was constructed.
     */
    private val textColor get() = AMSThemeColorUtils.textColor().toArgb()

    protected fun screen(
        heading: String,
        leftButton: AMSTitleBar.LeftButtonType,
        onLeft: (AMSTitleBar.LeftButtonType) -> Unit,
        footer: String?,
        rows: LinearLayout.() -> Unit
    ) {
        // Drops the views of earlier builds so that repeated calls don't stack title bars and
        // lists.
        removeAllViews()
        setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        addView(AMSTitleBar(context).apply {
            setLeftButton(leftButton)
            setTitleBarHeading(heading)
            setTitleBarListener(object : AMSTitleBarListener {
                override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) = onLeft(leftButton)
            })
        })
        val list = LinearLayout(context).apply { orientation = VERTICAL }
        list.rows()
        // Height 0 with weight 1 gives the scroll view all the space the title bar and footer
        // leave, which keeps the footer at the bottom.
        addView(ScrollView(context).apply { addView(list) }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        // A null or empty footer adds no view.
        if (!footer.isNullOrEmpty()) {
            addView(context.amsText(footer, 12f, 0xFF888888.toInt()).apply {
                gravity = Gravity.CENTER
                setPadding(0, context.dp(8), 0, context.dp(16))
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    protected fun LinearLayout.header(text: String) {
        addView(context.amsText(null, 13f, AMSThemeColorUtils.ACCENT).apply {
            setTranslated(text)
            setPadding(context.dp(16), context.dp(16), context.dp(16), 0)
        })
    }

    /** A row with [label], an optional grey [value] and an optional [end] control; [onClick] null makes it plain. */
    protected fun LinearLayout.row(label: String, value: String? = null, end: View? = null, onClick: (() -> Unit)?) {
        val pad = context.dp(16)
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(pad, pad, pad, pad)
            // The label gets width 0 with weight 1, so it fills the row and pushes the value and
            // the end control to the right edge.
            addView(context.amsText(null, 16f, textColor).apply { setTranslated(label) }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            if (!value.isNullOrEmpty()) addView(context.amsText(value, 14f, 0xFF888888.toInt()))
            end?.let { addView(it) }
            onClick?.let { click -> setOnClickListener { click() } }
        })
    }

    protected fun radio(checked: Boolean) = RadioButton(context).apply {
        isChecked = checked
        // Not clickable, so a tap reaches the row's listener instead. Here the mark only changes
        // when a new control is built with another checked value.
        isClickable = false
    }

    protected fun switch(checked: Boolean) = Switch(context).apply {
        isChecked = checked
        isClickable = false
    }
}
