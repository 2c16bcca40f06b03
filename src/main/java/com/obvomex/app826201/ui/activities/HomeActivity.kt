package com.obvomex.app826201.ui.activities

import S.o_2
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.obvomex.app826201.base.BaseActivity
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem
import com.obvomex.app826201.network.response.settingsResponse.CustomProMenus
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.premium.PremiumAccessHelper
import com.obvomex.app826201.ui.fragments.PageDetailFragment
import com.obvomex.app826201.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.floatingIcon.AMSFloatingModel
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.utils.NetworkViewModel
import com.obvomex.baselibrary.viewFragment.AMSViewFragment
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentAdapter
import unnamed.NetworkMonitor

class HomeActivity : BaseActivity(), AMSBottomEventListener {

    // UI and state
    private var currentFragment: Fragment? = null
    private var chatFloat: AMSFloatingView? = null
    private var relChatFloat: RelativeLayout? = null
    private var data: SettingsResponse? = null
    private lateinit var bottomSheetDialog: o_2
    private lateinit var bottomBar: AMSBottomBar
    private var viewFragment: AMSViewFragment? = null
    private var mBottomBarPosition: Int = 0
    private var previousBottomBarPostition: Int = 0
    /**
     * -1 means no default tab has been chosen yet.
     */
    private var defaultSelection: Int? = -1

    private lateinit var allAps: AMSFloatingView

    private var networkMonitor: NetworkMonitor? = null

    private var bottomAdapter = AMSViewFragmentAdapter(supportFragmentManager)

    // Menu models
    private var bottomMenuItems = mutableListOf<AMSBottomMenuList>()
    private var bottomMenuItemsMain = mutableListOf<BottomMenuItem>()
    private var moreFragment = mutableListOf<Fragment>()
    private var isFlatIcon: Boolean = true
    /**
     * Maps a bottom-bar position to its menu item. The premium checks look up the default tab
     * here.
     */
    private val fragmentPositionToBottomMenu = HashMap<Int, BottomMenuItem?>()
    private val moreFragmentPositionToBottomMenu = HashMap<Int, BottomMenuItem?>()

    // Floating model
    private var chatFloatValue = AMSFloatingModel()

    private val networkViewModel: NetworkViewModel by viewModels()
    private val profileSharedViewModel: ProfileSharedViewModel by viewModels()

    private var isFirstDefault: Boolean = AMSUtils.isFirstDefault()

    private fun shouldCheckSideMenuDetailsPremium(item: CustomProMenus): Boolean {
        // A blank id means there is no single target page, so no details check is needed.
        if (item.individual_selected_item_id.trim().isEmpty()) {
            return false
        }
        return loadScreen(true, item.toBottomMenuItem()) is PageDetailFragment
    }

    /**
     * Check if side menu item is premium
     */
    private fun shouldCheckSideMenuPremium(item: CustomProMenus): Boolean {
        return hasResolvedProductId("side_menu", item)
    }

    fun addFragment(fragment: Fragment) {
        try {
            // The animation flag comes from layout direction: it animates in left-to-right layouts
            // and not in right-to-left ones.
            viewFragment?.addSubFragment(fragment, 1, !AMSCustomColorUtils.isRTL())
        } catch (e: java.lang.Exception) {
            AMSUtils.showException(e)
        }
    }

    /**
     * Check if side menu item is premium
     */
    private fun shouldCheckSideMenuPremium(item: BottomMenuItem): Boolean {
        return hasResolvedProductId("side_menu", item)
    }

    fun addFragment(fragment: Fragment, shouldShowAnimation: Boolean) {
        try {
            viewFragment?.addSubFragment(fragment, 1, shouldShowAnimation)
        } catch (e: java.lang.Exception) {
            AMSUtils.showException(e)
        }
    }

    private fun shouldCheckSideMenuDetailsPremium(item: BottomMenuItem): Boolean {
        // The first non-null of the two spellings wins. An empty individual_selected_item_id hides
        // a filled invidual_selected_item_id and results in false.
        val selectedItemId = item.individual_selected_item_id ?: item.invidual_selected_item_id ?: ""
        if (selectedItemId.trim().isEmpty()) {
            return false
        }
        // The screen is built with loadScreen(true, ...) only to test its type. Only a
        // PageDetailFragment counts as a details item.
        return loadScreen(true, item) is PageDetailFragment
    }

    /**
     * Check bottom menu details premium access
     */
    private fun checkBottomMenuDetailsPremiumAccess(
        itemType: BottomMenuItem,
        preferredHostFragment: Fragment? = null,
        exitAppOnCancel: Boolean = false,
        onCancelAction: (() -> Unit)? = null,
        onAccessGranted: () -> Unit
    ) {
        // A preferred host is used only while it is added; otherwise the default premium host is
        // used.
        val callerFragment = preferredHostFragment
            ?.takeIf { it.isAdded }
            ?: getPremiumCheckHostFragment()

        // The settings held by this activity win; if they are not loaded yet, the stored settings
        // from APIData are used.
        val mSettingsData = data ?: APIData.getInstance().getSettingsData(this)
        val mType = "dynamic_options"
        val selectedItemId =
            itemType.individual_selected_item_id ?: itemType.invidual_selected_item_id ?: ""
        // A blank id is sent as null rather than as an empty string, so "  " becomes null.
        val itemId = selectedItemId.trim().takeIf { it.isNotEmpty() }

        val itemSection = hashMapOf(
            "item_type" to itemType.item_type,
            "item_id" to itemId
        )

        // Without an attached host fragment the gate is skipped and access is granted directly, so
        // callers always get onAccessGranted in that case.
        if (callerFragment == null) {
            onAccessGranted()
            return
        }

        PremiumAccessHelper.handlePremiumAccess(
            callerFragment,
            mType,
            mSettingsData,
            itemSection,
            exitAppOnCancel,
            onCancelAction,
            onAccessGranted
        )
    }

    /**
     * Check bottom menu premium access
     */
    private fun checkBottomMenuPremiumAccess(
        itemType: BottomMenuItem,
        preferredHostFragment: Fragment? = null,
        exitAppOnCancel: Boolean = false,
        onCancelAction: (() -> Unit)? = null,
        onAccessGranted: () -> Unit
    ) {

        val callerFragment = preferredHostFragment
            ?.takeIf { it.isAdded }
            ?: getPremiumCheckHostFragment()

        val mSettingsData = data ?: APIData.getInstance().getSettingsData(this)
        val mType = "bottom_menu"

        if (callerFragment == null) {
            onAccessGranted()
            return
        }

        PremiumAccessHelper.handlePremiumAccess(
            callerFragment,
            mType,
            mSettingsData,
            itemType,
            exitAppOnCancel,
            onCancelAction,
            onAccessGranted
        )
    }

    private fun checkCoreFeaturePremiumAccess(
        itemType: String,
        preferredHostFragment: Fragment? = null,
        exitAppOnCancel: Boolean = false,
        onCancelAction: (() -> Unit)? = null,
        onAccessGranted: () -> Unit
    ) {
        // Core features with no module type are not gated. This is checked before the host lookup,
        // so no fragment is needed for them.
        val mType = getCoreFeatureModuleType(itemType)
        if (mType == null) {
            onAccessGranted()
            return
        }

        val callerFragment = preferredHostFragment
            ?.takeIf { it.isAdded }
            ?: getPremiumCheckHostFragment()

        val mSettingsData = data ?: APIData.getInstance().getSettingsData(this)

        if (callerFragment == null) {
            onAccessGranted()
            return
        }

        PremiumAccessHelper.handlePremiumAccess(
            callerFragment,
            mType,
            mSettingsData,
            exitAppOnCancel = exitAppOnCancel,
            onCancelAction = onCancelAction,
            onAccessGranted = onAccessGranted
        )
    }

    /**
     * Check if default_menu exists
     */
    private fun checkDefaultInMenu(): Boolean {
        // False when the settings are not loaded yet.
        return data?.appearance?.side_menu?.default_menu != null
    }

    /**
     * Check if icon is flat
     */
    private fun checkFlatIcon(bottomMenu: BottomMenuItem): Boolean {
        try {
            // Only the colour "black" counts as a flat icon. Null, empty or any other colour gives
            // false.
            if (bottomMenu.item_icon_flaticon_color != null && bottomMenu.item_icon_flaticon_color != "") {
                return (bottomMenu.item_icon_flaticon_color == "black")
            }
        } catch (e: java.lang.Exception) {
            AMSUtils.showException(e)
        }
        return false
    }

    private fun checkHomeScreenPremiumAccess(
        preferredHostFragment: Fragment? = null,
        exitAppOnCancel: Boolean = false,
        onCancelAction: (() -> Unit)? = null,
        onAccessGranted: () -> Unit
    ) {
        val callerFragment = preferredHostFragment
            ?.takeIf { it.isAdded }
            ?: getPremiumCheckHostFragment()

        val mSettingsData = data ?: APIData.getInstance().getSettingsData(this)
        val mType = "home_screen"

        if (callerFragment == null) {
            onAccessGranted()
            return
        }

        PremiumAccessHelper.handlePremiumAccess(
            callerFragment,
            mType,
            mSettingsData,
            exitAppOnCancel = exitAppOnCancel,
            onCancelAction = onCancelAction,
            onAccessGranted = onAccessGranted
        )
    }

    private fun checkInitialDefaultPremiumAccessIfNeeded(retryCount: Int = 0) {
        // Waits (up to 5 retries) for the default tab's fragment to be attached, then runs the matching premium check
        viewFragment?.post {
            // A null or negative defaultSelection (it starts at -1) falls back to the first tab,
            // position 0.
            val position = defaultSelection?.takeIf { it >= 0 } ?: 0
            val currentFragment = viewFragment?.getCurrentFragment(position)
            // Positions with no mapped menu item get no premium check at all.
            val item = fragmentPositionToBottomMenu[position] ?: return@post
            val destination = findInitialPremiumFallbackDestination(position)
            val exitAppOnCancel = shouldExitAppOnInitialPremiumCancel(position)
            // The cancel action moves to the fallback tab or "more" entry. With no fallback, a
            // cancel has no extra action beyond the exit-app flag.
            val onCancelAction: (() -> Unit)? = when (destination) {
                is InitialPremiumFallbackDestination.Bottom -> {
                    { navigateToBottomPosition(destination.position) }
                }
                is InitialPremiumFallbackDestination.More -> {
                    { navigateToMorePosition(destination.position) }
                }
                null -> null
            }

            // Retries only when a fragment exists but is not yet added. A null fragment skips the
            // retry and goes straight to the checks, which then pick their own host. After 5
            // retries the checks run even if the fragment is still unattached.
            if (currentFragment?.isAdded == false && retryCount < 5) {
                checkInitialDefaultPremiumAccessIfNeeded(retryCount + 1)
                return@post
            }

            // The checks are tried in this order and only the first match runs. A home-screen or
            // core-feature type therefore never reaches the web-view or bottom-menu checks. The
            // tab is already showing, so the granted callback is empty.
            if (shouldCheckHomeScreenPremium(item.item_type)) {
                checkHomeScreenPremiumAccess(currentFragment, exitAppOnCancel, onCancelAction) {}
                return@post
            }

            if (shouldCheckCoreFeaturePremium(item.item_type)) {
                checkCoreFeaturePremiumAccess(item.item_type, currentFragment, exitAppOnCancel, onCancelAction) {}
                return@post
            }

            val webViewUrl = getBottomMenuWebViewUrlForPremium(item)
            if (!webViewUrl.isNullOrEmpty()) {
                checkWebViewPremiumAccess(webViewUrl, currentFragment, exitAppOnCancel, onCancelAction) {}
                return@post
            }

            if (shouldCheckBottomMenuPremium(item)) {
                checkBottomMenuPremiumAccess(item, currentFragment, exitAppOnCancel, onCancelAction) {}
                return@post
            }

            if (shouldCheckBottomMenuDetailsPremium(item)) {
                checkBottomMenuDetailsPremiumAccess(item, currentFragment, exitAppOnCancel, onCancelAction) {}
            }
        }
    }
}
