package com.obvomex.app826201.ui.activities

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseActivity
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.model.AMSBottomBarValue
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.utils.CommonUtils
import com.obvomex.baselibrary.viewFragment.AMSViewFragment
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentAdapter

/**
 * Builds the bottom bar and its pages from the settings response, and receives the bar's events.
 */
class HomeActivity : BaseActivity(), AMSBottomEventListener {

    private lateinit var bottomBar: AMSBottomBar
    private var viewFragment: AMSViewFragment? = null
    private lateinit var bottomAdapter: AMSViewFragmentAdapter
    private var data: SettingsResponse? = null
    private var mBottomBarPosition: Int = 0
    private var previousBottomBarPostition = 0
    private var defaultSelection: Int? = null

    private var bottomMenuItems: MutableList<AMSBottomMenuList> = ArrayList()
    private var bottomMenuItemsMain: MutableList<BottomMenuItem> = ArrayList()
    private var moreFragment: MutableList<Fragment> = ArrayList()
    private var isFlatIcon = false
    /**
     * Maps adapter position to its menu item, for tab positions and for a default overflow item's
     * direct page.
     */
    private val fragmentPositionToBottomMenu = HashMap<Int, BottomMenuItem>()
    /**
     * Keyed by index in the moreFragment list, not by adapter position.
     */
    private val moreFragmentPositionToBottomMenu = HashMap<Int, BottomMenuItem>()


    /**
     * Needed because the parameter data shadows the field data, and a local in the loop shadows
     * the field moreFragment.
     */
    @Suppress("NAME_SHADOWING")
    private fun initBottomBar(data: SettingsResponse) {
        try {
            this.data = data
            if (data.appearance?.bottom_menu == null) {
                loadEmptyScreen(null)
                return
            }
            val bottomMenuStyle = data.appearance.bottom_menu.bottom_menu_style
            bottomMenuItemsMain = mutableListOf()
            bottomMenuItems = mutableListOf()
            moreFragment = mutableListOf()

            // Only items with status 1 are kept. Everything below works on this filtered list.
            for (i in data.appearance.bottom_menu.bottom_menu_items.indices) {
                if (data.appearance.bottom_menu.bottom_menu_items[i].status == 1) {
                    bottomMenuItemsMain.add(data.appearance.bottom_menu.bottom_menu_items[i])
                    // This method only clears isFlatIcon and never sets it true. One non-flat
                    // active item turns flat icons off for the whole bar.
                    if (!checkFlatIcon(data.appearance.bottom_menu.bottom_menu_items[i])) {
                        isFlatIcon = false
                    }
                }
            }

            // With more than five items the "more" tab also shows a flat icon, so flat icons are
            // kept only if its colour type is "black".
            if (bottomMenuItemsMain.size > 5)
                if (isFlatIcon) {
                    if (bottomMenuStyle.bottom_menu_icon_colour_type_for_menu != "black")
                        isFlatIcon = false
                }

            // Covers a menu whose items are all inactive. The earlier null check does not catch
            // this.
            if (bottomMenuItemsMain.isEmpty()) {
                loadEmptyScreen(null)
                return
            }


            if (bottomMenuItemsMain.size > 1) {
                bottomMenuItemsMain.sortWith(InitBottomBarSortComparator())
            }
            val ind = -1
            val allTabs = ArrayList<Pair<Int, BottomMenuItem>>()
            var tabIndex = 0
            var urlTabIndex: Int? = null
            var webViewUrl: String? = null




            for (i in bottomMenuItemsMain.indices) {

                val bottomMenuItem = bottomMenuItemsMain[i]
                if (bottomMenuItemsMain[i].status == 1) {
                    val amsBottomMenu = AMSBottomMenuList()
                    amsBottomMenu.setFlatIcon(isFlatIcon)
                    amsBottomMenu.setBlackIcon(checkFlatIcon(bottomMenuItem))
                    val iconUrl: String = when (bottomMenuItem.item_icon_type) {
                        "flaticon" -> AMSUtils.getAMSFlatIconUrl() + bottomMenuItem.item_icon
                        "regular" -> data.aws_url + "/" + (data.aws_directory?.icons?.regular + "/" + bottomMenuItem.item_icon)
                        "bold" -> data.aws_url + "/" + (data.aws_directory?.icons?.bold + "/" + bottomMenuItem.item_icon)
                        "light" -> data.aws_url + "/" + (data.aws_directory?.icons?.light + "/" + bottomMenuItem.item_icon)
                        else -> data.aws_url + "/" + data.user_id + "/" + data.app_id + "/" + ("icons" + "/" + bottomMenuItem.item_icon)
                    }

                    amsBottomMenu.setImageUrl(iconUrl)
                    amsBottomMenu.setTextValue(bottomMenuItem.item_name)

                    amsBottomMenu.setDefault(bottomMenuItem.is_default)
                    val fragment: Fragment

                    // Up to five items each get their own tab. With more, four tabs plus a "more"
                    // tab are shown and the rest go to the overflow grid.
                    if (bottomMenuItemsMain.size <= 5) {
                        // A null screen skips the item without advancing tabIndex, so the next
                        // item takes its slot. Adapter positions therefore stay contiguous.
                        fragment = loadScreen(true, bottomMenuItem) ?: continue
                        bottomMenuItems.add(amsBottomMenu)
                        bottomAdapter.addFragment(tabIndex, fragment)
                        fragmentPositionToBottomMenu[tabIndex] = bottomMenuItem
                        allTabs.add(Pair(tabIndex, bottomMenuItem))
                        if (bottomMenuItem.is_default == 1) {
                            // An external-browser default is launched after the loop instead of
                            // being selected in the bar.
                            if (bottomMenuItem.item_type == "web_view" && bottomMenuItem.open_in_external_browser == true && !bottomMenuItem.web_view_url.isNullOrEmpty()) {
                                webViewUrl = bottomMenuItem.web_view_url
                                urlTabIndex = tabIndex
                            } else {
                                defaultSelection = tabIndex
                            }
                        }
                        tabIndex += 1

                    } else {
                        // Once tab 3 is filled, the "more" tab takes position 4 and tabIndex jumps
                        // to 5, so every later item lands in the overflow list. With 7 items: tabs
                        // 0 to 3, "more" at 4, and the last three items at overflow indices 0 to
                        // 2.
                        if (tabIndex < 4) {
                            fragment = loadScreen(true, bottomMenuItem) ?: continue
                            bottomMenuItems.add(amsBottomMenu)
                            bottomAdapter.addFragment(tabIndex, fragment)
                            fragmentPositionToBottomMenu[tabIndex] = bottomMenuItem

                            allTabs.add(Pair(tabIndex, bottomMenuItem))
                            if (bottomMenuItem.is_default == 1) {
                                if (bottomMenuItem.item_type == "web_view" && bottomMenuItem.open_in_external_browser == true && !bottomMenuItem.web_view_url.isNullOrEmpty()) {
                                    webViewUrl = bottomMenuItem.web_view_url
                                    urlTabIndex = tabIndex
                                } else {
                                    defaultSelection = tabIndex
                                }
                            }
                            // The "more" tab is added only when a fourth tab actually loads. If
                            // too many loadScreen calls return null, the bar gets no "more" entry.
                            if (tabIndex == 3 && bottomMenuItemsMain.size > 5) {
                                val moreFragment = bottomBar.moreFragment
                                val moreBottomMenu = AMSBottomMenuList()
                                moreBottomMenu.setFlatIcon(isFlatIcon)

                                moreBottomMenu.setBlackIcon(bottomMenuStyle.bottom_menu_icon_colour_type_for_menu == "black")
                                if (bottomMenuStyle.bottom_menu_icon_for_menu != null) {
                                    moreBottomMenu.setImageUrl(AMSUtils.getAMSFlatIconUrl() + bottomMenuStyle.bottom_menu_icon_for_menu)
                                }
                                if (bottomMenuStyle.bottom_menu_text_for_menu != null) {
                                    moreBottomMenu.setTextValue(bottomMenuStyle.bottom_menu_text_for_menu)
                                }

                                bottomMenuItems.add(moreBottomMenu)
                                bottomAdapter.addFragment(
                                    tabIndex + 1,
                                    moreFragment
                                )
                                tabIndex += 1


                            }
                            tabIndex += 1
                        } else {
                            fragment = loadScreen(false, bottomMenuItem) ?: continue

                            amsBottomMenu.setFlatIcon(isFlatIcon)
                            // Overflow items are still added to bottomMenuItems after the "more"
                            // entry. Entries 0 to 4 line up with adapter positions, and the rest
                            // only with the overflow list.
                            bottomMenuItems.add(amsBottomMenu)
                            moreFragment.add(fragment)
                            // The key is the index in the overflow list, not an adapter position.
                            moreFragmentPositionToBottomMenu[moreFragment.size - 1] =
                                bottomMenuItem
                            if (bottomMenuItem.is_default == 1) {
                                var isContinue = false
                                // An external-browser default in the overflow only records its URL
                                // and leaves defaultSelection unchanged.
                                if (bottomMenuItem.item_type == "web_view" && bottomMenuItem.open_in_external_browser == true && !bottomMenuItem.web_view_url.isNullOrEmpty()) {
                                    isContinue = true
                                    webViewUrl = bottomMenuItem.web_view_url

                                }
                                // A non-external default in the overflow also gets a second,
                                // tab-style screen at the current tabIndex (5 or more), so it can
                                // be selected directly. tabIndex is not advanced afterwards.
                                if (!isContinue) {
                                    val defaultFragment =
                                        loadScreen(true, bottomMenuItem) ?: continue
                                    defaultSelection = tabIndex
                                    bottomAdapter.addFragment(tabIndex, defaultFragment)
                                    fragmentPositionToBottomMenu[tabIndex] = bottomMenuItem
                                }
                            }
                        }

                    }

                }
            }
            var isDefaultBottomSet = false
            if (webViewUrl != null) {

                // The default tab opens in an external browser, so another tab is selected in the app.
                if (bottomMenuItemsMain.size <= 5 && urlTabIndex != null) {
                    for ((position, tabInfo) in allTabs) {
                        if (position > urlTabIndex && tabInfo.status == 1 && !(tabInfo.item_type == "web_view" && tabInfo.open_in_external_browser == true)) {
                            defaultSelection = position
                            isDefaultBottomSet = true
                            break
                        }
                    }

                } else if (bottomMenuItemsMain.size > 5) {
                    for ((position, tabInfo) in allTabs) {

                        // allTabs holds only positions 0 to 3 here, so the first in-app tab among
                        // them is chosen.
                        if (position < 4 && tabInfo.status == 1 && !(tabInfo.item_type == "web_view" && tabInfo.open_in_external_browser == true)) {
                            defaultSelection = position
                            isDefaultBottomSet = true
                            break
                        }
                    }
                }
                if (!isDefaultBottomSet) {
                    defaultSelection = 0
                }
                // A null or -1 defaultSelection falls back to ind + 1, which is position 0.
                mBottomBarPosition = (if (defaultSelection == -1) null else defaultSelection) ?: ind + 1
                previousBottomBarPostition = mBottomBarPosition

                val url = webViewUrl.trim()
                val formattedUrl = if (url.startsWith("http://") || url.startsWith("https://")) {
                    url
                } else {
                    "https://$url"
                }

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(formattedUrl))
                startActivity(intent)


            }


            viewFragment?.setViewAdapter(bottomAdapter)

            var bottomBarNormalTextColor: String? = null
            var bottomBarSelectedTextColor: String? = null
            var bottomBarNormalIconColor: String? = null
            var bottomBarSelectedIconColor: String? = null
            var bottomBarBorderColor: String? = null
            var bottomBarBorderAlpha: Float? = null
            // If one getter throws, colours read before it keep their values and the rest stay
            // null. setHex then receives null for those.
            try {
                bottomBarNormalTextColor = AMSCustomColorUtils.getBottomBarNormalTextColor()
                bottomBarSelectedTextColor = AMSCustomColorUtils.getBottomBarSelectedTextColor()
                bottomBarNormalIconColor =
                    AMSCustomColorUtils.getBottomBarNormalIconColor()
                bottomBarSelectedIconColor = AMSCustomColorUtils.getBottomBarSelectedIconColor()
                bottomBarBorderColor = AMSCustomColorUtils.getBottomBarBorderColor()
                bottomBarBorderAlpha = AMSCustomColorUtils.getBottomBarBorderAlpha()
            } catch (e: Exception) {
                CommonUtils.showException(e)
            }

            // A missing show-text flag hides text, while a missing show-icon flag (below) shows
            // icons. The defaults differ on purpose of the data, not by symmetry.
            val showText: Boolean =
                (bottomMenuStyle.bottom_menu_show_text?.let { bottomMenuStyle.bottom_menu_show_text == 1 }
                    ?: false)
            val showIcon = data.appearance.bottom_menu.bottom_menu_style.bottom_menu_show_icon
                ?.let { data.appearance.bottom_menu.bottom_menu_style.bottom_menu_show_icon == 1 } ?: true


            val amsBottom = AMSBottomBarValue.Builder
                .setBottomMenuList(bottomMenuItems)
                .setTextNormalColor(AMSColorItem().apply { setHex(bottomBarNormalTextColor) })
                .setTextSelectedColor(
                    AMSColorItem().apply {
                        setHex(
                            bottomBarSelectedTextColor
                        )
                    }
                )
                .setImageNormalColor(AMSColorItem().apply { setHex(bottomBarNormalIconColor) })
                .setImageSelectedColor(AMSColorItem().apply { setHex(bottomBarSelectedIconColor) })
                .setBorderColor(AMSColorItem().apply {
                    setHex(bottomBarBorderColor)
                    setAlpha(bottomBarBorderAlpha)
                })
                .setShowText(showText)
                .setShowIcon_2(showIcon)
                .build()


            // Haptics are set only when the flag is present, so otherwise the builder's own
            // default applies.
            bottomMenuStyle.enable_haptic_on_touch?.let { amsBottom.setEnableHaptics(it == 1) }

            val bottomMenuShowGridView = bottomMenuStyle.bottom_menu_show_grid_view == 1

            val bottomMenuGridViewIconTextColor =
                AMSCustomColorUtils.getCustomBackgroundColor(bottomMenuStyle.bottom_menu_grid_view_icon_text_color_object?.app_data)


            val bottomMenuGridViewIconColor =
                AMSCustomColorUtils.getCustomBackgroundColor(bottomMenuStyle.bottom_menu_grid_view_icon_color_object?.app_data)


            val bottomMenuGridViewTileBackgroundColor =
                AMSCustomColorUtils.getCustomBackgroundColor(bottomMenuStyle.bottom_menu_grid_view_tile_background_color_object?.app_data)


            val bottomMenuGridViewTileBorderColor =
                AMSCustomColorUtils.getCustomBackgroundColor(bottomMenuStyle.bottom_menu_grid_view_tile_border_color_object?.app_data)


            val bottomMenuGridViewTileSelectedTextColor = bottomMenuStyle
                .bottom_menu_grid_view_selected_icon_text_color_object?.app_data
                ?.let { AMSCustomColorUtils.getCustomBackgroundColor(it) }


            val bottomMenuGridViewTileSelectedIconColor = bottomMenuStyle
                .bottom_menu_grid_view_selected_icon_color_object?.app_data
                ?.let { AMSCustomColorUtils.getCustomBackgroundColor(it) }


            // This is the only selected grid colour with a non-null fallback (an empty
            // AMSColorModel). The other selected colours may be null.
            val bottomMenuGridTileViewSelectedBackgroundColor = bottomMenuStyle
                .bottom_menu_grid_view_selected_tile_background_color_object?.app_data
                ?.let { AMSCustomColorUtils.getCustomBackgroundColor(it) } ?: AMSColorModel()

            val bottomMenuGridTileViewSelectedBorderColor =
                bottomMenuStyle.bottom_menu_grid_view_selected_tile_border_color_object?.app_data
                    ?.let { AMSCustomColorUtils.getCustomBackgroundColor(it) }

            val bottomMenuGridViewBackgroundColor =
                AMSCustomColorUtils.getCustomBackgroundColor(
                    bottomMenuStyle.bottom_menu_grid_view_bg_color_object?.app_data
                )

            // The page background defaults to "#EEEEEE" unless the style supplies its own colour
            // object.
            var bottomMenuGridPageBackgroundColor = AMSCustomColorUtils.getCustomColorString(
                "#EEEEEE",
                "1"
            )
            if (bottomMenuStyle.bottom_menu_grid_page_bg_color_object != null) {
                bottomMenuGridPageBackgroundColor = AMSCustomColorUtils.getCustomBackgroundColor(
                    bottomMenuStyle.bottom_menu_grid_page_bg_color_object.app_data
                )
            }

            val bottomMenuGridViewShowIcon =
                bottomMenuStyle.bottom_menu_grid_view_show_icon == 1

            val bottomMenuGridViewShowText =
                bottomMenuStyle.bottom_menu_grid_view_show_text == 1

            // Defaults to two grid columns when the style gives none.
            val bottomMenuGridViewColumn =
                bottomMenuStyle.bottom_menu_grid_view_column ?: 2

            var moreTileShape = AMSBottomBarValue.TileShape.Circle
            // "reactangular" maps to Square and "square" to RoundCornerSquare. Any other value,
            // including null, keeps Circle.
            when (bottomMenuStyle.bottom_menu_grid_view_tile_shape) {
                "reactangular" -> moreTileShape = AMSBottomBarValue.TileShape.Square
                "square" -> moreTileShape = AMSBottomBarValue.TileShape.RoundCornerSquare
            }
            val moreMenu = AMSBottomMenuList()
            if (bottomMenuStyle.bottom_menu_icon_for_menu != null) {
                // Unlike the "more" tab button at 150, this stores the icon value without the
                // flat-icon base URL.
                moreMenu.setImageUrl(bottomMenuStyle.bottom_menu_icon_for_menu)
            }
            if (bottomMenuStyle.bottom_menu_text_for_menu != null) {
                moreMenu.setTextValue(bottomMenuStyle.bottom_menu_text_for_menu)
            }
            moreMenu.setFlatIcon(isFlatIcon)

            // An exception in here skips building the bar. The position and fragment loading below
            // still runs.
            try {
                // The "more" grid uses the first colour of each colour model.
                var moreTextColor = AMSColorItem()
                var moreIconColor = AMSColorItem()
                if (bottomMenuGridViewIconTextColor.colorList != null) {
                    if ((bottomMenuGridViewIconTextColor.colorList?.size ?: 0) > 0) {
                        moreTextColor = bottomMenuGridViewIconTextColor.colorList!![0]
                    }
                }
                if (bottomMenuGridViewIconColor.colorList != null) {
                    if ((bottomMenuGridViewIconColor.colorList?.size ?: 0) > 0) {
                        moreIconColor = bottomMenuGridViewIconColor.colorList!![0]
                    }
                }
                var moreTileBorderColor = AMSColorItem()
                if (bottomMenuGridViewTileBorderColor.colorList != null) {
                    if ((bottomMenuGridViewTileBorderColor.colorList?.size ?: 0) > 0) {
                        moreTileBorderColor = bottomMenuGridViewTileBorderColor.colorList!![0]
                    }
                }
                var moreSelectedTextColor = AMSColorItem()
                var moreSelectedIconColor = AMSColorItem()
                if (bottomMenuGridViewTileSelectedTextColor?.colorList != null) {
                    if ((bottomMenuGridViewTileSelectedTextColor.colorList?.size ?: 0) > 0) {
                        moreSelectedTextColor = bottomMenuGridViewTileSelectedTextColor.colorList!![0]
                    }
                }
                if (bottomMenuGridViewTileSelectedIconColor?.colorList != null) {
                    if ((bottomMenuGridViewTileSelectedIconColor.colorList?.size ?: 0) > 0) {
                        moreSelectedIconColor = bottomMenuGridViewTileSelectedIconColor.colorList!![0]
                    }
                }
                var moreSelectedTileBorderColor = AMSColorItem()
                if (bottomMenuGridTileViewSelectedBorderColor?.colorList != null) {
                    if ((bottomMenuGridTileViewSelectedBorderColor.colorList?.size ?: 0) > 0) {
                        moreSelectedTileBorderColor = bottomMenuGridTileViewSelectedBorderColor.colorList!![0]
                    }
                }

                AMSUtils.showLogs("Botttom more ---- $bottomMenuGridViewBackgroundColor")
                val amsMoreBottom =
                    AMSBottomBarValue.MoreBuilder
                        .moreTextColor(moreTextColor)
                        .moreIconColor(moreIconColor)
                        .moreTileBackgroundColor(bottomMenuGridViewTileBackgroundColor)
                        .moreTileBorderColor(moreTileBorderColor)
                        .moreSelectedTextColor(moreSelectedTextColor)
                        .moreSelectedIconColor(moreSelectedIconColor)
                        .moreSelectedTileBackgroundColor(
                            bottomMenuGridTileViewSelectedBackgroundColor
                        )
                        .moreSelectedTileBorderColor(moreSelectedTileBorderColor)
                        .moreBackgroundColor(bottomMenuGridViewBackgroundColor)
                        .moreViewBackgroundColor(
                            bottomMenuGridPageBackgroundColor ?: AMSColorModel()

                        )
                        .gridColumn(bottomMenuGridViewColumn)
                        .isMoreShowIcon(bottomMenuGridViewShowIcon)
                        .isMoreShowText(bottomMenuGridViewShowText)
                        .isShowGridInMore(bottomMenuShowGridView)
                        .tileShape(moreTileShape)
                        .moreBottomMenu(moreMenu)
                        .build()

                bottomMenuStyle.enable_haptic_on_touch?.let { amsMoreBottom.setEnableHaptics(it == 1) }

                val backgroundColor =
                    AMSCustomColorUtils.getBottomBarBackgroundColor()

                // createBottomBar is called last, after the listener and every config are set.
                with(bottomBar) {
                    setBottomBarEvent(this@HomeActivity)
                    setBottomMenuConfig(amsBottom)
                    setMoreBottomMenuConfig(amsMoreBottom)
                    setBottomBackgroundColor(backgroundColor)
                    showBottom(true)
                    createBottomBar()
                }

                // A missing clMainContent, or one that is not a ConstraintLayout, makes the cast
                // throw. It is swallowed so the bar set up above is kept.
                try {
                    ViewCompat.requestApplyInsets(findViewById<View?>(R.id.clMainContent) as ConstraintLayout)
                } catch (e: Exception) {
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Recomputed here because the block at 221 runs only when the default tab opens
            // externally.
            previousBottomBarPostition = (if (defaultSelection == -1) null else defaultSelection)
                ?: ind + 1
            mBottomBarPosition = (if (defaultSelection == -1) null else defaultSelection)
                ?: ind + 1
            val finalPosition = (if (defaultSelection == -1) null else defaultSelection)
                ?: ind + 1


            bottomBar.updateButtonUI(finalPosition)
            loadFragment(finalPosition)
            // Runs after the pager is laid out. It steps through every page without animation,
            // then settles on previousBottomBarPostition.
            viewFragment?.post(Runnable {
                for (i in 0 until bottomAdapter.itemCount) {
                    viewFragment?.setCurrentItem(i, false)
                }
                viewFragment?.setCurrentItem(previousBottomBarPostition, false)
            })


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
