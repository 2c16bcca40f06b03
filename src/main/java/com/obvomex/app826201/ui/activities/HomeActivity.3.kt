package com.obvomex.app826201.ui.activities

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.obvomex.app826201.base.BaseActivity
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem
import com.obvomex.app826201.network.response.settingsResponse.CustomProMenus
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.premium.ProductIdMapper
import com.obvomex.app826201.ui.fragments.CustomChatFragment
import com.obvomex.app826201.ui.fragments.CustomWebFragment
import com.obvomex.app826201.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.utils.NetworkViewModel
import com.obvomex.baselibrary.viewFragment.AMSViewFragment

/**
 * Hosts the bottom-bar tabs and routes menu items either to in-app fragments or to the external
 * browser, with premium access checks.
 */
class HomeActivity : BaseActivity(),
    AMSBottomEventListener {

    private val networkViewModel: NetworkViewModel by viewModels()
    private val profileSharedViewModel: ProfileSharedViewModel by viewModels()

    private var viewFragment: AMSViewFragment? = null
    private var data: SettingsResponse? = null
    private var mBottomBarPosition: Int = 0
    private var previousBottomBarPostition = 0
    private lateinit var moreFragment: List<Fragment>
    private var currentFragment: Fragment? = null
    private lateinit var bottomBar: AMSBottomBar

    // Handle bottom navigation selection
    private fun handleBottomBarSelection(v: View, bottomMenuItem: BottomMenuItem?) {
        // Check if this is a web_view menu item with external browser enabled
        if (bottomMenuItem != null &&
            bottomMenuItem.item_type == "web_view" &&
            bottomMenuItem.open_in_external_browser == true &&
            !bottomMenuItem.web_view_url.isNullOrEmpty()
        ) {
            // Update bottom bar UI but don't load anything in the app
            bottomBar.updateButtonUI(mBottomBarPosition)

            // Open URL in default browser
            val url = bottomMenuItem.web_view_url.trim()
            val formattedUrl = if (!url.startsWith("http://") && !url.startsWith("https://")) {
                "https://$url"
            } else {
                url
            }
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(formattedUrl))
            // Just open in browser, don't change any other UI
            startActivity(browserIntent)
            // Returning here skips the tab switch and the position updates below, so the
            // previously selected tab stays current and is re-highlighted above.
            return
        }

        try {
            // This is read before loadFragment, so it is the top child of the tapped tab as it was
            // before switching.
            val chatSheetFragment = viewFragment?.getTopChildFragment(v.id)

            // Switching to a different tab
            if (mBottomBarPosition != v.id) {
                loadFragment(v.id)
                currentFragment = viewFragment?.getCurrentFragment(v.id)
                if (currentFragment is CustomChatFragment) {
                    (currentFragment as CustomChatFragment).onRefreshClick()
                    enableChatFloatingIcon(View.GONE)
                } else {
                    if (chatSheetFragment is CustomChatFragment) {
                        enableChatFloatingIcon(View.GONE)
                    } else {
                        enableChatFloatingIcon(View.VISIBLE)
                    }
                }
            }
            // Reselecting the current tab
            else {
                loadFragment(v.id)
                // Reselecting the current tab pops its stacked sub-fragments back to the root,
                // then refreshes that root.
                viewFragment?.removeAllSubViewFragment(v.id)
                currentFragment = viewFragment?.getCurrentFragment(v.id)
                if (currentFragment is CustomWebFragment) {
                    (currentFragment as CustomWebFragment).onRefreshClicked()
                }
                if (currentFragment is CustomChatFragment) {
                    (currentFragment as CustomChatFragment).onRefreshClick()
                    enableChatFloatingIcon(View.GONE)
                } else {
                    enableChatFloatingIcon(View.VISIBLE)
                }
            }

            // The positions update only after loading succeeds. If an exception is thrown, both
            // keep their old values.
            previousBottomBarPostition = mBottomBarPosition
            mBottomBarPosition = v.id
        } catch (e: Exception) {
            AMSUtils.showException(e)
        }
    }

    /**
     * Opens an external web_view item in the browser, or pushes the fragment at pos from
     * moreFragment.
     */
    private fun handleMoreSelection(pos: Int, bottomMenuItem: BottomMenuItem?) {
        // Check if this is a web_view menu item with external browser enabled
        if (bottomMenuItem != null &&
            bottomMenuItem.item_type == "web_view" &&
            bottomMenuItem.open_in_external_browser == true &&
            !bottomMenuItem.web_view_url.isNullOrEmpty()
        ) {
            // Open URL in default browser
            val url = bottomMenuItem.web_view_url.trim()
            val formattedUrl = if (!url.startsWith("http://") && !url.startsWith("https://")) {
                "https://$url"
            } else {
                url
            }
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(formattedUrl))
            // Just open in browser, don't change any other UI
            startActivity(browserIntent)
            return
        }
        // An out-of-range position is ignored and nothing is added.
        if (moreFragment.size > pos) {
            addFragment(moreFragment[pos])
        }
    }

    private fun getCoreFeatureModuleType(itemType: String?): String? {
        // Matching ignores case and surrounding spaces, so " Chat " gives "chat". Any other type
        // gives null.
        return when (itemType?.trim()?.lowercase()) {
            "chat" -> "chat"
            "bookmark" -> "bookmark"
            else -> null
        }
    }

    private fun getPremiumCheckHostFragment(): Fragment? {
        // This prefers the current tab's fragment if it is attached. Otherwise it takes the last
        // added fragment that is visible, or null if there is none.
        val ams = viewFragment?.getCurrentFragment(mBottomBarPosition)
        if (ams?.isAdded == true) {
            return ams
        }
        return supportFragmentManager.fragments
            .lastOrNull { it.isAdded && it.isVisible }
    }

    private fun getSideMenuWebViewUrlForPremium(item: CustomProMenus): String? {
        if (item.item_type.trim().lowercase() != "web_view") return null
        val url = item.web_view_url.trim()
        if (url.isEmpty()) return null
        // A web_view item is gated only when its URL maps to a product id. Otherwise it is treated
        // as free.
        if (!hasResolvedProductId("web_view", url)) return null
        return url
    }

    private fun handleSideMenuDefaultWithPremium(
        item: CustomProMenus,
        exitAppOnCancel: Boolean = false,
        onCancelAction: (() -> Unit)? = null,
        onAccessGranted: () -> Unit
    ): Boolean {
        // Checks run in a fixed order and the first match wins: side_menu, home_screen, then core
        // feature, web_view, and dynamic_options. Reordering changes which product gates an item.
        when {
            shouldCheckSideMenuPremium(item) -> {
                return runPremiumAccess(
                    moduleType = "side_menu",
                    additionalData = item,
                    onAccessGranted = onAccessGranted,
                    onCancelAction = onCancelAction,
                    exitAppOnCancel = exitAppOnCancel
                )
            }
            shouldCheckHomeScreenPremium(item.item_type) -> {
                return runPremiumAccess(
                    moduleType = "home_screen",
                    additionalData = null,
                    onAccessGranted = onAccessGranted,
                    onCancelAction = onCancelAction,
                    exitAppOnCancel = exitAppOnCancel
                )
            }
            else -> {}
        }
        val coreFeatureModuleType = getCoreFeatureModuleType(item.item_type)
        if (
            coreFeatureModuleType != null &&
            shouldCheckCoreFeaturePremium(item.item_type)
        ) {
            return runPremiumAccess(
                moduleType = coreFeatureModuleType,
                additionalData = null,
                onAccessGranted = onAccessGranted,
                onCancelAction = onCancelAction,
                exitAppOnCancel = exitAppOnCancel
            )
        }
        getSideMenuWebViewUrlForPremium(item)?.let { webViewUrl ->
            if (webViewUrl.isNotEmpty()) {
                return runPremiumAccess(
                    moduleType = "web_view",
                    additionalData = webViewUrl,
                    onAccessGranted = onAccessGranted,
                    onCancelAction = onCancelAction,
                    exitAppOnCancel = exitAppOnCancel
                )
            }
        }
        if (shouldCheckSideMenuDetailsPremium(item)) {
            return runPremiumAccess(
                moduleType = "dynamic_options",
                additionalData = dynamicOptionsMapFromSideMenuItem(item),
                onAccessGranted = onAccessGranted,
                onCancelAction = onCancelAction,
                exitAppOnCancel = exitAppOnCancel
            )
        }
        // False means no premium rule applied. In that case onAccessGranted is not called here.
        return false
    }

    private fun hasResolvedProductId(
        moduleType: String,
        additionalData: Any? = null
    ): Boolean {
        // This falls back to the cached settings when data has not been set. With no settings at
        // all, nothing counts as resolved.
        val settingsResponse = data ?: APIData.getInstance().getSettingsData(this) ?: return false
        // A blank product id counts the same as a missing one.
        return !ProductIdMapper.getProductIdForModuleType(
            moduleType,
            settingsResponse,
            additionalData
        ).isNullOrBlank()
    }
}
