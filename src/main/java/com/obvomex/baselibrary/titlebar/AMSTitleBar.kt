/*
 * Builds a title bar as a vertical layout. Its top padding is AMSColorUtils.titleHeight, and its
 * single child is a row at least 56 dp high: the left button, the heading or search field sharing
 * the free width, and a clear button. setCenterType swaps the heading for search, and
 * setLeftButton sets the left button's label and visibility. Events go to the listener read when
 * they happen, so nothing is reported before setTitleBarListener.
 */
package com.obvomex.baselibrary.titlebar

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.isVisible
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.amsText
import com.obvomex.baselibrary.utils.dp
import com.obvomex.baselibrary.utils.setTranslated

/** Title bar: a left button (back, menu or none), the heading or a search field, and a right slot. */
class AMSTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    enum class LeftButtonType { BACK, MENU, NONE }
    enum class RightButtonType { NONE }
    enum class CenterType { SEARCH }

    private var listener: AMSTitleBarListener? = null
    /**
     * The left button reads this when clicked, so it reports the type most recently set by
     * setLeftButton.
     */
    private var leftType = LeftButtonType.BACK
    private val leftView = button(R.string.ams_back) { listener?.onLeftButtonClick(leftType) }
    /**
     * Bold 18 sp heading, in the theme text colour taken when the bar is built.
     */
    private val heading = context.amsText("", 18f, textColor()).apply { setTypeface(typeface, Typeface.BOLD) }
    private val search = EditText(context)
    /**
     * Empties the search field before telling the listener; clearing the text does not call
     * onSearchFinished.
     */
    private val clear = button(R.string.ams_clear) {
        search.text.clear()
        listener?.onSearchClearClicked()
    }

    /** Visibility of the bar's contents; the status-bar inset stays. */
    var titleVisibility: Int
        get() = getChildAt(0).visibility
        set(value) {
            // Child 0 is the row built in init. The bar itself, and with it the top padding, stays
            // shown.
            getChildAt(0).visibility = value
        }

    init {
        orientation = VERTICAL
        setBackgroundColor(AMSThemeColorUtils.surfaceColor())
        // titleHeight is read only once, when the bar is built.
        setPadding(0, AMSColorUtils.titleHeight, 0, 0)
        search.apply {
            setHint(R.string.ams_search)
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            isVisible = false
            setTextColor(textColor())
            // Both gaining focus and tapping report onSearchBarClicked.
            setOnFocusChangeListener { _, focused -> if (focused) listener?.onSearchBarClicked() }
            setOnClickListener { listener?.onSearchBarClicked() }
            setOnEditorActionListener { _, action, _ ->
                (action == EditorInfo.IME_ACTION_SEARCH).also { if (it) listener?.onSearchFinished(text.toString()) }
            }
        }
        clear.isVisible = false
        heading.gravity = Gravity.CENTER_VERTICAL
        heading.setPadding(context.dp(16), 0, context.dp(16), 0)
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = context.dp(56)
            addView(leftView)
            addView(heading, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(search, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(clear)
        })
        setLeftButton(LeftButtonType.BACK)
    }

    private fun textColor() = AMSThemeColorUtils.textColor().toArgb()

    private fun button(text: Int, onClick: () -> Unit) = context.amsText(context.getString(text), 15f, AMSThemeColorUtils.ACCENT).apply {
        val pad = context.dp(16)
        setPadding(pad, pad / 2, pad, pad / 2)
        setOnClickListener { onClick() }
    }

    fun setTitleBarListener(listener: AMSTitleBarListener) {
        this.listener = listener
    }

    /** Shows [text] in the language in use. */
    fun setTitleBarHeading(text: String) {
        heading.setTranslated(text)
    }

    /** Shows [text] as it is. */
    fun setTitleBarStaticHeading(text: String) {
        heading.text = text
    }

    fun setLeftButton(type: LeftButtonType) {
        leftType = type
        leftView.isVisible = type != LeftButtonType.NONE
        // NONE hides the button; BACK and NONE both set the back label.
        leftView.setText(if (type == LeftButtonType.MENU) R.string.ams_menu else R.string.ams_back)
    }

    /** NONE is the only right button, so the right slot stays empty. */
    fun setRightButton(type: RightButtonType) {}

    fun setCenterType(type: CenterType) {
        // SEARCH is the only center type, so this always shows the search field and the clear
        // button in place of the heading.
        val searching = type == CenterType.SEARCH
        heading.isVisible = !searching
        search.isVisible = searching
        clear.isVisible = searching
    }
}
