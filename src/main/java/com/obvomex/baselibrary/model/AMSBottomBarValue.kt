/*
 * Both builders fill a value of this same class, but each sets a separate group of fields. A value
 * from Builder therefore keeps the more-page defaults, and a value from MoreBuilder keeps the bar
 * defaults. Each builder is one shared object, so settings made but not yet built stay pending for
 * the next build by any caller. The internal fields are read by library code; other callers set
 * them only through the builders and setEnableHaptics.
 */
package com.obvomex.baselibrary.model

/**
 * Configuration of the bottom bar ([Builder]) or of its "more" page ([MoreBuilder]). The builders
 * are singletons: build() hands out the value and starts a fresh one.
 */
class AMSBottomBarValue {
    enum class TileShape { Circle, Square, RoundCornerSquare }

    internal var menu: List<AMSBottomMenuList> = emptyList()
    internal var textNormal: AMSColorItem? = null
    internal var textSelected: AMSColorItem? = null
    internal var imageNormal: AMSColorItem? = null
    internal var imageSelected: AMSColorItem? = null
    internal var border: AMSColorItem? = null
    /**
     * Unless a builder changes them, text and icons are shown.
     */
    internal var showText = true
    internal var showIcon = true
    /**
     * No builder sets this; only setEnableHaptics on a built value turns it on.
     */
    internal var haptics = false

    internal var moreText: AMSColorItem? = null
    internal var moreIcon: AMSColorItem? = null
    internal var moreTile: AMSColorModel? = null
    internal var moreTileBorder: AMSColorItem? = null
    internal var moreSelectedText: AMSColorItem? = null
    internal var moreSelectedIcon: AMSColorItem? = null
    internal var moreSelectedTile: AMSColorModel? = null
    internal var moreSelectedTileBorder: AMSColorItem? = null
    internal var moreBackground: AMSColorModel? = null
    internal var moreViewBackground: AMSColorModel? = null
    /**
     * More-page defaults: 2 columns, grid layout, circle tiles, icon and text shown.
     */
    internal var columns = 2
    internal var moreShowIcon = true
    internal var moreShowText = true
    internal var grid = true
    internal var shape = TileShape.Circle
    internal var moreMenu: AMSBottomMenuList? = null

    fun setEnableHaptics(enabled: Boolean) {
        haptics = enabled
    }

    object Builder {
        private var v = AMSBottomBarValue()
        /**
         * Each setter returns the builder object itself, so calls chain.
         */
        fun setBottomMenuList(list: List<AMSBottomMenuList>) = apply { v.menu = list }
        fun setTextNormalColor(c: AMSColorItem) = apply { v.textNormal = c }
        fun setTextSelectedColor(c: AMSColorItem) = apply { v.textSelected = c }
        fun setImageNormalColor(c: AMSColorItem) = apply { v.imageNormal = c }
        fun setImageSelectedColor(c: AMSColorItem) = apply { v.imageSelected = c }
        fun setBorderColor(c: AMSColorItem) = apply { v.border = c }
        fun setShowText(show: Boolean) = apply { v.showText = show }
        fun setShowIcon(show: Boolean) = apply { v.showIcon = show }
        /**
         * Returns the filled value and swaps in a fresh one, so the next chain starts from
         * defaults and later setters no longer change the returned value.
         */
        fun build() = v.also { v = AMSBottomBarValue() }
    }

    object MoreBuilder {
        private var v = AMSBottomBarValue()
        fun moreTextColor(c: AMSColorItem) = apply { v.moreText = c }
        fun moreIconColor(c: AMSColorItem) = apply { v.moreIcon = c }
        fun moreTileBackgroundColor(c: AMSColorModel) = apply { v.moreTile = c }
        fun moreTileBorderColor(c: AMSColorItem) = apply { v.moreTileBorder = c }
        fun moreSelectedTextColor(c: AMSColorItem) = apply { v.moreSelectedText = c }
        fun moreSelectedIconColor(c: AMSColorItem) = apply { v.moreSelectedIcon = c }
        fun moreSelectedTileBackgroundColor(c: AMSColorModel) = apply { v.moreSelectedTile = c }
        fun moreSelectedTileBorderColor(c: AMSColorItem) = apply { v.moreSelectedTileBorder = c }
        fun moreBackgroundColor(c: AMSColorModel) = apply { v.moreBackground = c }
        fun moreViewBackgroundColor(c: AMSColorModel) = apply { v.moreViewBackground = c }
        fun gridColumn(n: Int) = apply { v.columns = n }
        fun isMoreShowIcon(show: Boolean) = apply { v.moreShowIcon = show }
        fun isMoreShowText(show: Boolean) = apply { v.moreShowText = show }
        fun isShowGridInMore(show: Boolean) = apply { v.grid = show }
        fun tileShape(s: TileShape) = apply { v.shape = s }
        fun moreBottomMenu(item: AMSBottomMenuList) = apply { v.moreMenu = item }
        /**
         * Works the same way as Builder.build; the two builders keep separate pending values.
         */
        fun build() = v.also { v = AMSBottomBarValue() }
    }
}
