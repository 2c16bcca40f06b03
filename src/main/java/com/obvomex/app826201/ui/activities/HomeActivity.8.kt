package com.obvomex.app826201.ui.activities

import bottomsheet.HomeBottomSheetDialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseActivity
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.base.utils.SessionManager
import com.obvomex.app826201.base.utils.ViewUtils
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.floatingIcon.AMSFloatingModel
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.CommonUtils
import com.obvomex.baselibrary.viewFragment.AMSViewFragment
import io.sentry.android.core.SentryLogcatAdapter
import unnamed.NetworkMonitor

/**
 *  Main Activity -> Which Navigation bar, Bottom bar and Menu
 */

class HomeActivity : BaseActivity(), AMSBottomEventListener {

    private lateinit var bottomBar: AMSBottomBar
    private lateinit var allAps: AMSFloatingView
    private var chatFloatValue: AMSFloatingModel = AMSFloatingModel()
    private lateinit var bottomSheetDialog: HomeBottomSheetDialog

    private var chatFloat: AMSFloatingView? = null
    private var mBottomBarPosition = 0
    private var previousBottomBarPostition = 0

    private var networkMonitor: NetworkMonitor? = null

    private var data: SettingsResponse? = null
    private var viewFragment: AMSViewFragment? = null
    private val fragmentPositionToBottomMenu = hashMapOf<Int, BottomMenuItem>()

    private val moreFragmentPositionToBottomMenu = hashMapOf<Int, BottomMenuItem>()



    /**
     * Every premium branch first calls updateButtonUI(mBottomBarPosition), so the bar keeps
     * showing the current tab while access is checked. The selection is handled only inside the
     * check's callback. The checks run in a fixed order, and the first one that matches wins:
     * bottom menu premium, home screen, core feature, WebView URL, then details.
     */
    override fun onBottomBarClick(v: View) {
        try {
            // Saved before any check runs, so the tab that was active before this click is still
            // known after the click is handled.
            previousBottomBarPostition = mBottomBarPosition

            // The map is keyed by the clicked view's id. An unknown id yields null, which skips
            // every premium check and still reaches handleBottomBarSelection with a null item.
            val bottomMenuItem = fragmentPositionToBottomMenu[v.id]

            // Premium check for normal bottom menu items
            if (bottomMenuItem != null && bottomMenuItem.shouldCheckBottomMenuPremium()) {
                bottomBar.updateButtonUI(mBottomBarPosition)
                checkBottomMenuPremiumAccess(bottomMenuItem) {
                    handleBottomBarSelection(v, bottomMenuItem)
                }
            } else if (bottomMenuItem?.item_type.shouldCheckHomeScreenPremium()) {
                // Premium check for home screen items
                bottomBar.updateButtonUI(mBottomBarPosition)
                checkHomeScreenPremiumAccess {
                    handleBottomBarSelection(v, bottomMenuItem)
                }
            } else if (bottomMenuItem?.item_type.shouldCheckCoreFeaturePremium()) {
                // Premium check for core API feature screens
                bottomBar.updateButtonUI(mBottomBarPosition)
                checkCoreFeaturePremiumAccess(bottomMenuItem?.item_type) {
                    handleBottomBarSelection(v, bottomMenuItem)
                }
            } else {
                // An item counts as a WebView premium case only when this returns a non-empty URL.
                // A null or empty result falls through to the details check.
                val premiumCheckUrl = bottomMenuItem?.let { getBottomMenuWebViewUrlForPremium(it) }
                if (!premiumCheckUrl.isNullOrEmpty()) {
                    bottomBar.updateButtonUI(mBottomBarPosition)
                    checkWebViewPremiumAccess(premiumCheckUrl) {
                        handleBottomBarSelection(v, bottomMenuItem)
                    }
                } else // Premium check for bottom menu details screens
                    if (bottomMenuItem != null && bottomMenuItem.shouldCheckBottomMenuDetailsPremium()) {
                        bottomBar.updateButtonUI(mBottomBarPosition)
                        checkBottomMenuDetailsPremiumAccess(bottomMenuItem) {
                            handleBottomBarSelection(v, bottomMenuItem)
                        }
                    } else handleBottomBarSelection(v, bottomMenuItem)
            }
        } catch (e: Exception) {
            AMSUtils.showException(e)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        CommonUtils.showLogsError("---------- Configuration change")
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStatusBarColor()
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setStatusBarColor()
        }

        // Below if condition -> Restart activity when system dark mode changed
        if (CMSSharePreferences.getStringSharedPreferences(API.THEME, this) == AMSColorUtils.ColorMode.DEFAULT.statusString
        ) {
            if (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_NO
            ) {
                CommonUtils.showLogsError("---- Light------" + " Configuration change  - " + AMSCustomColorUtils.getColorMode())

                // Below if condition -> Set new Light color mode

                if (AMSCustomColorUtils.getColorMode() == AMSColorUtils.ColorMode.DARK) {
                    AMSCustomColorUtils.updateColorMode(AMSColorUtils.ColorMode.DEFAULT, this)
                    startActivity(Intent(this, EmptyActivity::class.java))
                }
            } else {
                CommonUtils.showLogsError("---- Dark------" + " Configuration change - " + AMSCustomColorUtils.getColorMode())

                // Below if condition -> Set new Dark color mode

                if (AMSCustomColorUtils.getColorMode() == AMSColorUtils.ColorMode.LIGHT) {
                    AMSCustomColorUtils.updateColorMode(AMSColorUtils.ColorMode.DEFAULT, this)
                    startActivity(Intent(this, EmptyActivity::class.java))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The language is applied before setContentView, so the layout is inflated after it is
        // set.
        setLanguage(CMSSharePreferences.getStringSharedPreferences(API.LANG, this))
        AMSCustomColorUtils.setApplaunched(true)
        setContentView(R.layout.main)
        setStatusColorHeight(this)

        // Each emission of the retry event runs the permission and premium gate again.
        getProfileSharedViewModel().retryAppLaunchPremiumGate.observe(this) {
            checkPermission()
        }

        allAps = findViewById(R.id.allAps)
        chatFloat = findViewById(R.id.chatFloat)
        bottomBar = findViewById(R.id.bottomBar)
        viewFragment = findViewById(R.id.fragmentParent)
        val mInstanceLayout = findViewById<ConstraintLayout>(R.id.main)


        // The flag is reset after handling, so the same expired value is not handled again when it
        // is delivered to a later observer. Navigation clicks are unblocked first, so the
        // navigation screen is not left stuck.
        SessionManager.sessionExpiredEvent.observe(this) { sessionExpired ->
            if (sessionExpired) {
                if (NavigationActivity.isNavigationVisible) {
                    NavigationActivity.unBlockNavigationClick()
                }
                SessionManager.handleSessionExpired(this)
                SessionManager.resetSessionExpiredFlag()
            }
        }

        val settingsData = APIData.getInstance().getSettingsData(this)

        // Offline handling runs only when settings enable it and this is not an Appetize build.
        // Otherwise the stored selection is cleared and the OFFLINE_MODE preference is removed.
        if (ViewUtils.isEnabled(settingsData?.general1?.enable_offline_mode) && !API.APPETIZE_BUILD) {
            getOfflineText()

            if (!AMSUtils.checkForInternet(this)) {
                AMSLanguageUtils.downloadLanguageStaticModel(
                    getString(R.string.str_current_language)
                ) {i->
                    if (i == 1) AMSLanguageUtils.applyLanguageJSONData(getString(R.string.str_current_language))
                }
            }

            // The network monitor and the offline bar observer are set up only when the stored
            // offline mode is on. Otherwise first launch is marked false.
            if (AMSCustomColorUtils.isOfflineModeEnabled(this)) {

                AMSCustomColorUtils.saveOfflineModeSelection(true, this)

                networkMonitor = NetworkMonitor(this, getNetworkViewModel())

                getNetworkViewModel().networkConnection.observe(this) { isConnected ->
                    if (isConnected) hideOfflineBar() else showOfflineBar()
                }

            } else {
                AMSCustomColorUtils.saveOfflineModeSelection(false, this)
                AMSCustomColorUtils.setFirstLaunch(false)
            }
        } else {
            AMSCustomColorUtils.saveOfflineModeSelection(false, this)
            CMSSharePreferences.remove(this, API.OFFLINE_MODE)
            AMSCustomColorUtils.setFirstLaunch(false)
        }



        bottomSheetDialog = HomeBottomSheetDialog(this)


        // Below On Back pressed callback -> Notifying when system back button clicked
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    activityBackPressed()
                } catch (e: Exception) {
                    AMSUtils.showException(e)
                }
            }
        })

        displayAllAppsFloatingIcon(allAps)

        val model = AMSFloatingModel()
        model.setImageUrl("")
        model.setViewBackgroundColor(AMSCustomColorUtils.getCustomColorString("#3064F9", "0.8"))

        if (API.IS_DEMO) {
            allAps.createFloatIcon(model, com.obvomex.baselibrary.R.drawable.round1)
            // Tapping the demo icon clears the container and draws the all-apps icon again.
            allAps.setOnIconClick(mInstanceLayout, null, this) {
                allAps.removeAllViews()
                displayAllAppsFloatingIcon(allAps)
            }
        }

        // Each icon base URL is set only when its directory is present. Light, bold and regular
        // end with "/". The flaticon URL also includes user_id and app_id and has no trailing
        // slash, for example aws_url "base", user 5, app 9, flaticon "f" gives "base/5/9/f".
        if (settingsData?.aws_directory?.icons != null) {
            if (settingsData?.aws_directory?.icons?.light != null) {
                AMSUtils.setAWSLightUrl("${settingsData?.aws_url}/${settingsData?.aws_directory?.icons?.light}/")
            }
            if (settingsData?.aws_directory?.icons?.bold != null) {
                AMSUtils.setAWSBoldUrl("${settingsData?.aws_url}/${settingsData?.aws_directory?.icons?.bold}/")
            }
            if (settingsData?.aws_directory?.icons?.regular != null) {
                AMSUtils.setAWSRegularUrl("${settingsData?.aws_url}/${settingsData?.aws_directory?.icons?.regular}/")
            }
            if (settingsData?.aws_directory?.icons?.flaticon != null) {
                AMSUtils.setAMSFlatIconUrl(
                    "${settingsData?.aws_url}/${settingsData?.user_id}/" + "${settingsData?.app_id}/" + "${settingsData?.aws_directory?.icons?.flaticon}"
                )
            }
        }

        APIData.getInstance().setImageResources(settingsData)

        // A missing post setting is stored as 0.
        APIData.getInstance().setShowPublishDateListing(settingsData?.post_settings?.showPublishDateListing ?: 0)

        APIData.getInstance().setShowAuthor(settingsData?.post_settings?.showAuthor ?: 0)

        data = settingsData

        // The bar is skipped only when enable_bottom_menu is present and either not 1 or has no
        // items. A null flag goes to initBottomBar. With flag 0 and items, the first item with
        // is_default 1 is loaded, or no screen if none is default.
        if (settingsData?.appearance?.bottom_menu?.enable_bottom_menu != null && (settingsData?.appearance?.bottom_menu?.enable_bottom_menu != 1 || settingsData?.appearance?.bottom_menu?.bottom_menu_items.isNullOrEmpty())) {
            if (!settingsData?.appearance?.bottom_menu?.bottom_menu_items.isNullOrEmpty()) {
                val mDefaultItem = settingsData?.appearance?.bottom_menu?.bottom_menu_items?.filter {
                    it.is_default == 1
                }
                if (!mDefaultItem.isNullOrEmpty()) {
                    loadEmptyScreen(loadScreen(true, mDefaultItem.first()))
                } else {
                    loadEmptyScreen(null)
                }
            } else {
                loadEmptyScreen(null)
            }
        } else settingsData?.let { initBottomBar(it) }

        if (settingsData?.billing?.subscription_add_ons?.customer_support_modules?.chatSetting != null) {
            if (ViewUtils.isChatEnabled(this) && settingsData != null) {
                val chatSetting = settingsData?.billing?.subscription_add_ons?.customer_support_modules?.chatSetting
                // The chat icon is built only when a chat setting exists, chat is enabled and
                // showFloatingChatIcon is exactly 1. A failure while building it is caught, so the
                // rest of onCreate still runs.
                if (chatSetting?.showFloatingChatIcon != null && chatSetting.showFloatingChatIcon == 1) {
                    try {
                        chatFloatValue = AMSFloatingModel()
                        chatFloatValue.setImageUrl(
                            APIData.getInstance().getAPIPageIconUrl(
                                chatSetting.floatingChatIconName
                            )
                        )
                        chatFloatValue.setViewBackgroundColor(
                            AMSCustomColorUtils.getCustomBackgroundColor(
                                chatSetting.floatingChatIconBgColorObject?.app_data
                            )
                        )
                        val textColor = AMSCustomColorUtils.getCustomBackgroundColor(
                            chatSetting.floatingChatIconColorObject?.app_data
                        )
                        // Only the first colour of the list tints the icon. An empty or null list
                        // leaves the default tint.
                        if (textColor.colorList != null && textColor.colorList!!.isNotEmpty()) {
                            chatFloatValue.setImageIconColor(textColor.colorList!![0])
                        }
                        // Only the type "black" selects the flat icon style.
                        chatFloatValue.setFlatIcon(chatSetting.floatingChatIconType != null && chatSetting.floatingChatIconType == "black")
                        enableChatFloatingIcon(0)
                        chatFloat?.createFloatIcon(
                            chatFloatValue,
                            com.obvomex.baselibrary.R.drawable.outline_chat_icon
                        )
                        chatFloat?.setOnIconClick(mInstanceLayout, null, this) {
                            startChatActivity()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }


        try {
            val bundle = intent.extras
            // The permission check is skipped only when the "fromSettings" extra is true. A
            // missing extra runs it.
            var checkSettings = false
            if (bundle != null && bundle.containsKey("fromSettings")) {
                checkSettings = bundle.getBoolean("fromSettings")
            }
            if (!checkSettings) checkPermission()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        isInterComLaunch()
        isOneSignal()
    }

    override fun onDestroy() {
        // Set before super.onDestroy, so the next launch of this activity starts as a first launch
        // again.
        AMSCustomColorUtils.setFirstLaunch(true)
        super.onDestroy()
    }

    override fun onBottomBarDoubleClick(v: View): Boolean {
        try {
            AMSUtils.showLogs("On Double Click")
        } catch (e: Exception) {
            CommonUtils.showException(e)
        }
        // Always returns false after logging.
        return false
    }

    override fun onErrorReceived(msg: String) {
        // Bottom bar errors are logged with the tag "Bottom" through Sentry's logcat adapter.
        SentryLogcatAdapter.e("Bottom", msg)
    }

    /**
     * The checks run in a different order from onBottomBarClick: home screen, core feature and
     * WebView URL are checked before bottom menu premium and details. Each matching branch
     * returns, so handleMoreSelection runs once, and only from that branch's callback.
     */
    override fun onMoreFragmentClick(item: AMSBottomMenuList, position: Int) {
        super.onMoreFragmentClick(item, position)
        // This map is keyed by the More list position, not by view id.
        val bottomMenuItem = moreFragmentPositionToBottomMenu[position]

        // Premium check for home screen items in More menu
        if (bottomMenuItem?.item_type.shouldCheckHomeScreenPremium()) {
            checkHomeScreenPremiumAccess {
                handleMoreSelection(position, bottomMenuItem)
            }
            return
        }

        // Premium check for core API feature screens
        if (bottomMenuItem?.item_type.shouldCheckCoreFeaturePremium()) {
            checkCoreFeaturePremiumAccess(bottomMenuItem?.item_type) {
                handleMoreSelection(position, bottomMenuItem)
            }
            return
        }

        // Premium check for custom WebView URLs in More menu
        val premiumCheckUrl = bottomMenuItem?.let { getBottomMenuWebViewUrlForPremium(it) }
        if (!premiumCheckUrl.isNullOrEmpty()) {
            checkWebViewPremiumAccess(premiumCheckUrl) {
                handleMoreSelection(position, bottomMenuItem)
            }
            return
        }

        // Premium check logic
        if (bottomMenuItem != null && bottomMenuItem.shouldCheckBottomMenuPremium()) {
            checkBottomMenuPremiumAccess(bottomMenuItem) {
                handleMoreSelection(position, bottomMenuItem)
            }
        } else if (bottomMenuItem != null && bottomMenuItem.shouldCheckBottomMenuDetailsPremium()) {
            checkBottomMenuDetailsPremiumAccess(bottomMenuItem) {
                handleMoreSelection(position, bottomMenuItem)
            }
        } else { handleMoreSelection(position, bottomMenuItem) }
    }
}
