/*
 * Draws the more page from the owning bar's moreConfig: an optional bold title, then one tile per
 * menu entry after the fifth, in a grid whose column count comes from the config. Tiles are built
 * with the bar's menuItem and coloured by paint here, which also shapes each icon background. A
 * tap marks the tile selected, repaints every tile and passes the entry and its index to the bar's
 * onMore.
 */
package com.obvomex.baselibrary.bottombar

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.Fragment
import com.obvomex.baselibrary.model.AMSBottomBarValue.TileShape
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.amsText
import com.obvomex.baselibrary.utils.dp
import com.obvomex.baselibrary.utils.setTranslated

/** The "more" page of an [AMSBottomBar]: its entries after the fifth, as a grid or a list of tiles. */
class AMSMoreFragment : Fragment() {
    internal var bar: AMSBottomBar? = null
    /**
     * Index of the last tapped tile, -1 for none. It is kept across onCreateView, so a rebuilt
     * page still shows that tile selected.
     */
    private var selected = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val page = ScrollView(context)
        // Without a bar the page stays empty.
        val bar = bar ?: return page
        val more = bar.moreConfig
        page.background = AMSColorUtils.drawable(more.moreViewBackground, 0xFFEEEEEE.toInt())
        val pad = context.dp(16)
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
        }
        more.moreMenu?.textValue?.let {
            content.addView(context.amsText(null, 20f, AMSThemeColorUtils.textColor().toArgb()).apply {
                setTranslated(it)
                setTypeface(typeface, Typeface.BOLD)
                setPadding(0, 0, 0, pad)
            })
        }
        val grid = GridLayout(context).apply {
            // A column count below 1 is raised to 1, and list mode uses one column.
            columnCount = if (more.grid) more.columns.coerceAtLeast(1) else 1
            background = AMSColorUtils.drawable(more.moreBackground, 0)
        }
        // i counts from the first dropped entry: with eight menu entries, i runs 0 to 2 for
        // entries 5 to 7.
        bar.config.menu.drop(5).forEachIndexed { i, item ->
            bar.menuItem(context, item, more.moreShowIcon, more.moreShowText, 13f).also { tile ->
                tile.getChildAt(0).apply {
                    // The icon becomes 48 dp square with 8 dp padding, both derived from the 16 dp
                    // page padding.
                    layoutParams = LinearLayout.LayoutParams(pad * 3, pad * 3)
                    setPadding(pad / 2, pad / 2, pad / 2, pad / 2)
                }
                tile.setOnClickListener {
                    selected = i
                    paint(grid)
                    bar.onMore(it, item, i)
                }
                // Width 0 with column weight 1 makes the columns share the grid width equally.
                grid.addView(tile, GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f)).apply {
                    width = 0
                    setMargins(pad / 4, pad / 4, pad / 4, pad / 4)
                })
            }
        }
        content.addView(grid)
        page.addView(content)
        paint(grid)
        return page
    }

    /** Tile and icon colours, with the shape of the icon's background; the last tapped tile is selected. */
    private fun paint(grid: GridLayout) {
        val bar = bar ?: return
        val more = bar.moreConfig
        // items[i] assumes the grid's children were added in the same order as this list.
        val items = bar.config.menu.drop(5)
        for (i in 0 until grid.childCount) {
            val tile = grid.getChildAt(i) as LinearLayout
            val on = i == selected
            bar.paint(tile, items[i], if (on) more.moreSelectedText else more.moreText, if (on) more.moreSelectedIcon else more.moreIcon, on)
            tile.getChildAt(0).background = AMSColorUtils.drawable(if (on) more.moreSelectedTile else more.moreTile, 0).apply {
                when (more.shape) {
                    TileShape.Circle -> shape = GradientDrawable.OVAL
                    TileShape.Square -> cornerRadius = 0f
                    // The rounded corners are 8 dp; the 1-pixel stroke takes the border colour of
                    // the tile's state.
                    TileShape.RoundCornerSquare -> cornerRadius = requireContext().dp(8).toFloat()
                }
                setStroke(1, AMSColorUtils.argb(if (on) more.moreSelectedTileBorder else more.moreTileBorder, 0))
            }
        }
    }
}
