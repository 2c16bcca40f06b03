/*
 * Shared building blocks for the library's lists and screens. AMSListRow lays out an image, a
 * weighted title and subtitle column, and an action text; bind hides each empty part, so one row
 * serves categories, posts and page titles. AMSRowHolder wraps a row for adapters, and
 * bookmarkMark picks the filled or hollow star. AMSTimeoutView is an overlay that starts hidden,
 * and show reveals it with the no-internet or timeout picture.
 */
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/** Row of the library's lists: image, title, subtitle and an action mark at the end. */
internal class AMSListRow(context: Context) : LinearLayout(context) {
    val image = ImageView(context)
    val title = TextView(context)
    val sub = TextView(context)
    val action = TextView(context)
    /**
     * 12dp in pixels: the unit for padding, the image size of 5 gaps (60dp) and the category
     * adapter's indent.
     */
    val gap = (12 * resources.displayMetrics.density).toInt()

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Set so the row fills the width when a RecyclerView adds it as an item.
        layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        setPadding(gap, gap, gap, gap)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(image, LayoutParams(gap * 5, gap * 5).apply { marginEnd = gap })
        // Width 0 with weight 1 gives the texts all the room between the image and the action.
        addView(LinearLayout(context).apply { orientation = VERTICAL; addView(title); addView(sub) }, LayoutParams(0, WRAP_CONTENT, 1f))
        addView(action)
        title.textSize = 16f
        sub.textSize = 13f
        action.textSize = 20f
        action.setPadding(gap, 0, 0, 0)
    }

    fun bind(title: String?, sub: String?, imageUrl: String?, action: String?) {
        this.title.text = title
        this.sub.text = sub
        // The subtitle is hidden when null or empty, leaving the title alone beside the image.
        this.sub.isVisible = !sub.isNullOrEmpty()
        image.isVisible = !imageUrl.isNullOrEmpty()
        // The image is loaded only when a URL is present; otherwise the view stays hidden.
        if (image.isVisible) image.load(imageUrl)
        this.action.text = action
        // Hidden only for null; an empty string still keeps the action visible.
        this.action.isVisible = action != null
    }
}

internal class AMSRowHolder(row: AMSListRow) : RecyclerView.ViewHolder(row)

internal fun bookmarkMark(on: Boolean) = if (on) "★" else "☆"

/** Timeout or no-internet picture with a retry button; the button hides it before [onRetry] runs. */
internal class AMSTimeoutView(context: Context, onRetry: View.OnClickListener) : LinearLayout(context) {
    private val picture = ImageView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        visibility = GONE
        // Clickable, so while shown it takes the taps meant for the views underneath.
        isClickable = true
        addView(picture)
        addView(Button(context).apply {
            setText(R.string.amsc_retry)
            // Hides itself first, so a retry that fails again can call show to bring it back.
            setOnClickListener { this@AMSTimeoutView.visibility = GONE; onRetry.onClick(it) }
        }, LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
    }

    fun show(noInternet: Boolean) {
        picture.setImageResource(if (noInternet) AMSThemeColorUtils.getNoInternet() else AMSThemeColorUtils.getTimeOut())
        visibility = VISIBLE
    }
}
