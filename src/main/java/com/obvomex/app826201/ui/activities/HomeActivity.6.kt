package com.obvomex.app826201.ui.activities

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseActivity
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem
import com.obvomex.app826201.network.response.settingsResponse.CustomProMenus
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.premium.PremiumAccessHelper
import com.obvomex.app826201.premium.ProductIdMapper
import com.obvomex.app826201.ui.fragments.BookmarkFragment
import com.obvomex.app826201.ui.fragments.CustomChatFragment
import com.obvomex.app826201.ui.fragments.PageDetailFragment
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetModel
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.CommonUtils
import java.util.Locale

class HomeActivity : BaseActivity(), AMSBottomEventListener {
    private lateinit var allAps: AMSFloatingView
    private var bottomMenuItemsMain: MutableList<BottomMenuItem> = ArrayList()
    private var bottomMenuItems: MutableList<AMSBottomMenuList> = ArrayList()
    private var data: SettingsResponse? = null

    internal companion object {
        /**
         * These five forwarders are identical; each passes the tapped position and item to
         * handleMoreSelection.
         */
        private fun moreFragmentClickLambda56(activity: HomeActivity, position: Int, item: BottomMenuItem) {
            activity.handleMoreSelection(position, item)
        }
        private fun moreFragmentClickLambda57(activity: HomeActivity, position: Int, item: BottomMenuItem) {
            activity.handleMoreSelection(position, item)
        }
        private fun moreFragmentClickLambda58(activity: HomeActivity, position: Int, item: BottomMenuItem) {
            activity.handleMoreSelection(position, item)
        }
        private fun moreFragmentClickLambda59(activity: HomeActivity, position: Int, item: BottomMenuItem) {
            activity.handleMoreSelection(position, item)
        }
        private fun moreFragmentClickLambda60(activity: HomeActivity, position: Int, item: BottomMenuItem) {
            activity.handleMoreSelection(position, item)
        }
        private fun onCreateAllAppsTapLambda(activity: HomeActivity) {
            activity.allAps.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            activity.handleAllApps()
        }
        private fun onCreateFirstLaunchLambda(activity: HomeActivity, flag: Boolean?) {

            // Nothing happens outside offline mode or when flag is null, apart from clearing
            // isFirstLaunch.
            if (AMSCustomColorUtils.isOfflineModeEnabled(activity)) {
                flag?.let {
                    activity.displayAllAppsFloatingIcon(activity.allAps)
                    if (it) {
                        // On the first launch the true branch skips its download. isFirstLaunch is
                        // cleared below, so later calls with true do download.
                        if (!AMSCustomColorUtils.isFirstLaunch) {
                            AMSLanguageUtils.downloadLanguageStaticModel(
                                activity.getString(2131886419)
                            ) {
                                Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else {

                        AMSLanguageUtils.downloadLanguageStaticModel(activity.getString(2131886418)) {
                            Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            // This runs on every call, whichever branch was taken.
            AMSCustomColorUtils.isFirstLaunch = false
        }
        private fun setNavigationChatLambda(activity: HomeActivity) {
            val fragment = CustomChatFragment()
            val bundle = Bundle()
            bundle.putBoolean(API.FROM_BOTTOM, false)
            fragment.arguments = bundle
            // FROM_BOTTOM false marks the chat screen as opened from navigation rather than from
            // the bottom bar.
            activity.addFragment(fragment)
        }
        private fun setNavigationBookmarkLambda(activity: HomeActivity) {
            activity.addFragment(BookmarkFragment())
        }
    }

    private fun updateLocale(context: Context, locale: Locale): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLayoutDirection(locale)
        val result = context.createConfigurationContext(configuration)
        return result
    }

    fun changeStatusIcon(isDark: Boolean) {
        if (isDark) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            // This branch adds to the existing flags. The dark branch replaces them all, which is
            // what clears LIGHT_STATUS_BAR again.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or   // dark status bar text
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    private fun runPremiumAccess(
            moduleType: String,
            additionalData: Any? = null,
            onAccessGranted: () -> Unit,
            onCancelAction: (() -> Unit)? = null,
            exitAppOnCancel: Boolean = false
    ): Boolean {
        // Returning false means no premium check was shown. True only means the check started, not
        // that access was granted.
        val fragmentHost = getPremiumCheckHostFragment() ?: return false
        PremiumAccessHelper.handlePremiumAccess(
                fragment = fragmentHost,
                moduleType = moduleType,
                settingsData = data ?: APIData.getInstance().getSettingsData(this),
                additionalData = additionalData,
                exitAppOnCancel = exitAppOnCancel,
                onCancelAction = onCancelAction,
                onAccessGranted = onAccessGranted
        )
        return true
    }

    private fun setStatusBarColor() {


            if (AMSCustomColorUtils.colorMode == AMSColorUtils.ColorMode.DARK) {
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                // Handle light mode text color
                getStatusColor(API.appProductType == "web_to_app")
            }
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            // Drawing edge to edge means the window applies no insets itself; the listener below
            // must supply the side and bottom padding.
            WindowCompat.setDecorFitsSystemWindows(window, false)

            val flayout: ConstraintLayout = findViewById(R.id.flContainer)
            var statusbarHeight =0
            // statusbarHeight is captured by the listener and recalculated on every inset
            // dispatch, for example on rotation.
            ViewCompat.setOnApplyWindowInsetsListener(flayout) { view, windowInsets ->

                val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                statusbarHeight = systemBarInsets.top

                val navigationHeight = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val tappable = windowInsets.getInsets(WindowInsetsCompat.Type.systemGestures())
                val navBarVisible = windowInsets.isVisible(WindowInsetsCompat.Type.navigationBars())

                // Check if Buttons (3-button nav) are visible
                val hasButtons = navigationHeight.bottom > 0 && tappable.bottom <= navigationHeight.bottom

                // Check if the bottom bar is enabled and has menu items
                val shouldApplyPadding = try {
                // Any exception while checking the bottom bar counts as no bottom bar, so an inset
                // pass never fails here.
                if(isBottomEnabled() && bottomMenuItems.isNotEmpty()) true else false
                }catch (e: Exception){
                    false
                }

                // If either condition is met, use the navigation height, otherwise 0
                val finalBottomPadding = if (shouldApplyPadding || hasButtons) navigationHeight.bottom else 0


                // Top padding stays 0 so content draws under the transparent status bar. Its
                // height is published through statusHeight instead.
                view.setPadding(
                        systemBarInsets.left,
                        0,
                        systemBarInsets.right,
                        finalBottomPadding
                )

                if (statusbarHeight == 0) {
                    // When no top inset is reported, 140 is stored instead, so statusHeight is
                    // never zero for screens that read it.
                    statusbarHeight = 140
                }

                AMSCustomColorUtils.statusHeight = statusbarHeight
                AMSCustomColorUtils.navigationHeight = finalBottomPadding

                // Consuming the insets stops them reaching child views; the padding set on flayout
                // and the values saved in AMSCustomColorUtils are all the children get.
                WindowInsetsCompat.CONSUMED
            }

    }

    private fun shouldCheckCoreFeaturePremium(itemType: String?): Boolean {
        val premiumModuleType = getCoreFeatureModuleType(itemType) ?: return false
        return hasResolvedProductId(premiumModuleType, null)
    }

    private fun shouldCheckHomeScreenPremium(itemType: String?): Boolean {
        // The match is case- and whitespace-insensitive, so " Home " counts.
        if (itemType?.trim()?.lowercase(Locale.ROOT) != "home") {
            return false
        }
        return hasResolvedProductId("home_screen", null)
    }

    private fun shouldExitAppOnInitialPremiumCancel(excludingBottomPosition: Int): Boolean {
        // Cancelling the first premium prompt exits the app only when no other destination can be
        // shown.
        return findInitialPremiumFallbackDestination(excludingBottomPosition) == null
    }

    private fun shouldCheckBottomMenuPremium(bottomMenuItem: BottomMenuItem): Boolean {
        // No settings data means no premium check. A blank mapped product id also means none.
        val settingsData = data ?: APIData.getInstance().getSettingsData(this) ?: return false
        val premiumProductId = ProductIdMapper.getProductIdForModuleType(
            "bottom_menu",
            settingsData,
            bottomMenuItem
        )
        return !premiumProductId.isNullOrBlank()
    }

    private fun shouldCheckBottomMenuDetailsPremium(bottomMenuItem: BottomMenuItem): Boolean {
        val selectedItemId = bottomMenuItem.individual_selected_item_id
            ?: bottomMenuItem.invidual_selected_item_id
        // The alternate id field is used when the first is null. A blank id skips the check.
        if (selectedItemId.orEmpty().trim().isEmpty()) return false

        val fragment = loadScreen(
            true,
            bottomMenuItem
        ) ?: return false
        // Only items that open a PageDetailFragment are checked against dynamic options.
        if (fragment !is PageDetailFragment) return false

        return hasResolvedProductId(
            "dynamic_options",
            dynamicOptionsMapFromBottomMenuItem(bottomMenuItem)
        )
    }

    fun activityBackPressed() {
        // The exit prompt shows only when enable_prompt_on_exit parses to 1. Any other value, or
        // missing settings, closes every activity in the task at once.
        if (APIData.getInstance().getSettingsData(this)?.general1?.enable_prompt_on_exit?.toInt() == 1) {
            showBottomSheet()
        } else {
            finishAffinity()
        }
    }

    private fun showBottomSheet() {
        val commonBtmSheet = BottomSheetCommonFragment()
        val bundle = Bundle()
        bundle.putString("bottom_sheet", "language")
        commonBtmSheet.arguments = bundle
        val config = BottomSheetModel()
        config.setDialogTitle(getString(R.string.exit_app))
        config.setDialogDescription(getString(R.string.exit_sub))
        config.setPositiveButtonText(getString(R.string.no))
        config.setNegativeButtonText(getString(R.string.yes))
        commonBtmSheet.setConfig(config)
        commonBtmSheet.show(supportFragmentManager, commonBtmSheet.tag)
        commonBtmSheet.setListener(object : ShowBottomSheetListener() {

            override fun unSelectedClicked() {
                commonBtmSheet.dismiss()
            }

            // Choosing this option finishes the whole task; the sheet is still dismissed
            // afterwards.
            override fun selectedClicked() {
                finishAffinity()
                commonBtmSheet.dismiss()
            }

        })

    }

    private fun showNotificationBottomSheet(isClicked: (Boolean) -> Unit) {

        val commonBtmSheet = BottomSheetCommonFragment()
        val bundle = Bundle()
        bundle.putString("bottom_sheet", "settings")
        commonBtmSheet.arguments = bundle
        commonBtmSheet.show(supportFragmentManager, commonBtmSheet.tag)
        commonBtmSheet.setListener(object : ShowNotificationBottomSheetListener() {
            override fun unSelectedClicked() {
                commonBtmSheet.dismiss()
            }

            override fun selectedClicked() {
                commonBtmSheet.dismiss()
                // isClicked is only ever called with true. Dismissing the other way never calls
                // it.
                isClicked(true)
            }

        })

    }

    override fun attachBaseContext(newBase: Context?) {
        var currentLang: String
        newBase?.let {
            if(APIData.getInstance().isLanguageEnabled(it)) {

                currentLang =
                    CMSSharePreferences.getStringSharedPreferences(API.DEFAULT_LANG, newBase)

                val langFromPref = CMSSharePreferences.getStringSharedPreferences(
                    API.LANG,
                    newBase
                )

                if (langFromPref.isNotEmpty() && langFromPref != "0") {
                    currentLang = langFromPref
                }


                super.attachBaseContext(
                    if (currentLang.isNotEmpty() && currentLang != "0") {
                        // updateLocale changes only the layout direction; the configuration's
                        // locale is not set.
                        updateLocale(newBase, Locale(currentLang))
                    } else {
                        newBase
                    }
                )
            }else{
                super.attachBaseContext(newBase)
            }
        }
        // A null base context is passed through as is.
        if (newBase == null) {
            super.attachBaseContext( newBase)
        }
    }

    fun changeNetworkStatus(isEnabled: Boolean) {
        CommonUtils.showLogsError("-------------set network status called----------------")
        if (!API.APPETIZE_BUILD) {

            // While the device is online the status is forced to true. When offline, the caller's
            // value is used. Appetize builds never update it.
            getNetworkViewModel().changestatus(if (AMSUtils.checkForInternet(this)) true else isEnabled)
        }
    }

    fun checkBottomBarMenu(itemType: BottomMenuItem): Int {

        // Stays -1 when no entry matches.
        var positon = -1
        var ispresent = false
        // Only menus with 1 to 5 entries are searched; any other size returns -1.
        if (bottomMenuItemsMain.size in 1..5) {


            for (i in 0 until bottomMenuItemsMain.size) {
                val item = bottomMenuItemsMain[i]
                ispresent = false
                if (item.item_type == itemType.item_type) {
                    // The searched item's individual_selected_item_id is compared with each
                    // entry's invidual_selected_item_id.
                    val bottomItemId = itemType.individual_selected_item_id
                    val menuItemId = item.invidual_selected_item_id
                    // For cms types the ids must match, or both be empty. post_search and settings
                    // match on type alone, and every other type never matches.
                    when (itemType.item_type) {

                        "cms_page", "cms_category", "cms_tag", "cms_post"->{
                            ispresent = when {
                                bottomItemId.isNullOrEmpty() -> menuItemId.isNullOrEmpty() // both empty → true
                                menuItemId.isNullOrEmpty() -> false // only one is empty → false
                                else -> bottomItemId == menuItemId // both present → compare
                            }
                        }
                        "post_search", "settings" -> ispresent= true
                        else -> {
                            ispresent = false
                        }
                    }

                    // the last matching position wins
                    if (ispresent) {
                        positon = i
                    }


                }
            }
        }
        return positon
    }

    private fun toBottomMenuItem(item: CustomProMenus): BottomMenuItem {
        // The constructor is positional, so argument order matters. The item id fills three slots,
        // and name, position and web_view_url each fill two.
        return BottomMenuItem(
            item.individual_selected_item_id, item.individual_selected_item_id,
            item.individual_selected_item_id, "", 0, item.web_view_url,
            null, null, null, item.item_name.orEmpty(), item.item_position ?: 0,
            item.item_position ?: 0, item.item_name.orEmpty(), item.item_type,
            1, null, item.web_view_url,
            null, item.open_in_external_browser, item.iap_product_id, item.slug, item.rest_base,
            item.post_type
        )
    }

}
