package com.obvomex.app826201.ui.activities

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import com.google.gson.Gson
import com.obvomex.app826201.MainActivity
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseActionInvoker
import com.obvomex.app826201.base.BaseActivity
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.base.utils.NetworkMonitor
import com.obvomex.app826201.base.utils.SessionManager
import com.obvomex.app826201.base.utils.ViewUtils
import com.obvomex.app826201.base.utils.ViewUtils.gone
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.models.NotificationHandler
import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem
import com.obvomex.app826201.network.response.settingsResponse.CustomProMenus
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.premium.PremiumAccessHelper
import com.obvomex.app826201.premium.ProductIdMapper
import com.obvomex.app826201.ui.fragments.BookmarkFragment
import com.obvomex.app826201.ui.fragments.CartFragment
import com.obvomex.app826201.ui.fragments.CustomChatFragment
import com.obvomex.app826201.ui.fragments.CustomWebFragment
import com.obvomex.app826201.ui.fragments.EmptyFragment
import com.obvomex.app826201.ui.fragments.LoginFragment
import com.obvomex.app826201.ui.fragments.MenuFragment
import com.obvomex.app826201.ui.fragments.PageDetailFragment
import com.obvomex.app826201.ui.fragments.PageListComposeFragment
import com.obvomex.app826201.ui.fragments.PostBlogListFragment
import com.obvomex.app826201.ui.fragments.PostCategoryComposeFragment
import com.obvomex.app826201.ui.fragments.PostSearchFragment
import com.obvomex.app826201.ui.fragments.PostTagsComposeFragment
import com.obvomex.app826201.ui.fragments.ProfileFragment
import com.obvomex.app826201.ui.fragments.SettingsFragmentCompose
import com.obvomex.app826201.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetModel
import com.obvomex.baselibrary.bottomsheet.HomeBottomSheetDialog
import com.obvomex.baselibrary.floatingIcon.AMSFloatingModel
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import com.obvomex.baselibrary.model.AMSBottomBarValue
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.CommonUtils
import com.obvomex.baselibrary.utils.NetworkViewModel
import com.obvomex.baselibrary.viewFragment.AMSViewFragment
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentAdapter
import com.obvomex.chatlibrary.AMSChatUtils
import com.obvomex.chatlibrary.AMSChatValue
import com.obvomex.chatlibrary.AMSChatView
import com.obvomex.chatlibrary.AMSChatViewImpl
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import io.sentry.android.core.SentryLogcatAdapter
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *  Main Activity -> Which Navigation bar, Bottom bar and Menu
 *
 * Hosts the bottom-bar tabs and routes menu items either to in-app fragments or to the external
 * browser, with premium access checks.
 *
 * Builds the bottom bar and its pages from the settings response, and receives the bar's events.
 */
class HomeActivity : BaseActivity(), AMSBottomEventListener {

    // UI and state
    private var currentFragment: Fragment? = null
    /**
     * Floating chat button, found with findViewById and so nullable; enableChatFloatingIcon,
     * showChatIcon and hideChatIcon change its visibility, and onCreate builds its icon only when
     * floating chat is configured.
     */
    private var chatFloat: AMSFloatingView? = null
    private var relChatFloat: RelativeLayout? = null
    /**
     * Settings response read by nearly every check here. onCreate, onResume and getStatusColor
     * reload it from APIData, and initBottomBar stores the response it is given. The premium
     * helpers fall back to APIData when it is still null.
     */
    private var data: SettingsResponse? = null
    private lateinit var bottomSheetDialog: HomeBottomSheetDialog
    /**
     * lateinit, assigned in onCreate from R.id.bottomBar before initBottomBar or loadEmptyScreen
     * run; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var bottomBar: AMSBottomBar
    private var viewFragment: AMSViewFragment? = null //Used to add or remove the concept of fragment in the home
    //Used to user selected bottom bar position
    private var mBottomBarPosition: Int = 0
    /**
     * Tab that was showing before the last switch. loadPreviousFragment returns to it when leaving
     * a chat tab, and initBottomBar seeds it with the default tab so the first back-step has a
     * valid target.
     */
    private var previousBottomBarPostition: Int = 0
    /**
     * -1 means no default tab has been chosen yet. initBottomBar sets it to the adapter index of
     * the is_default item, checkMenuDefault turns -1 into 0 and clamps 5 or more down to 4, and
     * handleIndexTask reads it (a negative value counts as 0) to find the tab whose premium gate
     * runs at launch.
     */
    private var defaultSelection: Int? = -1

    /**
     * All-apps floating icon. It is lateinit, bound in onCreate, and handed to
     * displayAllAppsFloatingIcon again whenever the offline-mode connection state changes.
     */
    private lateinit var allAps: AMSFloatingView

    /**
     * Created only when the offline-mode selection is on. It feeds the network view model whose
     * networkConnection LiveData drives the offline bar.
     */
    private var networkMonitor: NetworkMonitor? = null

    /**
     * Shared by initBottomBar and loadEmptyScreen and built from supportFragmentManager at
     * construction. Its positions double as bottom-bar view ids: onBottomBarClick treats v.id as
     * the adapter position when looking up the menu item and loading the page.
     */
    private var bottomAdapter = AMSViewFragmentAdapter(supportFragmentManager)

    // Menu models
    private var bottomMenuItems = mutableListOf<AMSBottomMenuList>()
    /**
     * Enabled (status 1) settings items sorted by BottomBarItemPositionComparator. Its size picks
     * the layout: with five or fewer every loadable item is a tab, with more than five the first
     * four loadable items are tabs, index 4 is the "more" tab and the rest go to the grid.
     */
    private var bottomMenuItemsMain = mutableListOf<BottomMenuItem>()
    /**
     * Grid fragments in grid order; an index here equals the grid position that
     * onMoreFragmentClick and handleMoreSelection receive. The same Fragment instance is pushed
     * each time its entry is chosen.
     */
    private var moreFragment = mutableListOf<Fragment>()
    /**
     * Starts true and is cleared by any enabled item whose flaticon colour is not "black" (see
     * checkFlatIcon). With more than five items the "more" icon colour must also be "black". The
     * value is applied to every button, so one non-black item turns flat-icon styling off for the
     * whole bar.
     */
    private var isFlatIcon: Boolean = true
    /**
     * Maps a bottom-bar position to its menu item. The premium checks look up the default tab
     * here.
     * Maps adapter position to its menu item, for tab positions and for a default overflow item's
     * direct page.
     */
    private val fragmentPositionToBottomMenu = HashMap<Int, BottomMenuItem>()
    /**
     * Maps a grid index to its settings item. Keys match indices into moreFragment because both
     * are filled in the same step of initBottomBar.
     */
    private val moreFragmentPositionToBottomMenu = HashMap<Int, BottomMenuItem>()

    // Floating model
    private var chatFloatValue = AMSFloatingModel()

    /**
     * Kept as the Lazy object itself rather than a delegate, so getNetworkViewModel reads .value;
     * ViewModelLazy creates the view model on the first such read.
     */
    private val networkViewModel = ViewModelLazy(NetworkViewModel::class, NetworkViewModelStoreProducer(this), NetworkViewModelFactoryProducer(this), NetworkViewModelCreationExtrasProducer(null, this))
    /**
     * Delegated with by, so the view model is created on the first access to
     * profileSharedViewModel, which onCreate makes when registering observers.
     */
    private val profileSharedViewModel: ProfileSharedViewModel by ViewModelLazy(ProfileSharedViewModel::class, ProfileViewModelStoreProducer(this), ProfileViewModelFactoryProducer(this), ProfileViewModelCreationExtrasProducer(null, this))

    /**
     * Read once from AMSUtils when the activity is constructed. checkMenuDefault runs the
     * side-menu default only while it is true and then clears it, and loadEmptyScreen clears both
     * this field and the stored flag.
     */
    private var isFirstDefault: Boolean = AMSUtils.isFirstDefault()

    fun getNetworkViewModel(): NetworkViewModel = networkViewModel.value

    /**
     * Side-menu detail test. It returns true only when the item has a non-blank selected id and
     * loadScreen maps it to PageDetailFragment, which happens for "cms_page" or "cms_post" with an
     * id. Example: a "cms_page" item with id "12" builds a PageDetailFragment and gives true,
     * while a "cms_category" item with id "12" builds a PostBlogListFragment and gives false. Each
     * call builds and discards a fragment, and no product id is looked up here.
     */
    private fun shouldCheckSideMenuDetailsPremium(item: CustomProMenus): Boolean {
        if (item.individual_selected_item_id.trim().isEmpty()) {
            return false
        }
        return loadScreen(true, toBottomMenuItem(item)) is PageDetailFragment
    }

    /**
     * Check if side menu item is premium
     */
    private fun shouldCheckSideMenuPremium(item: CustomProMenus): Boolean {
        // Asks ProductIdMapper for a "side_menu" product id, passing the CustomProMenus object as
        // the additional data; a non-blank id means the item is gated.
        return hasResolvedProductId("side_menu", item)
    }

    /**
     * Pushes fragment as a sub-fragment of the current tab. The animation flag is the opposite of
     * isRTL(). Exceptions are reported, not rethrown, so callers cannot tell whether the push
     * happened, and nothing is pushed while viewFragment is null.
     */
    fun addFragment(fragment: Fragment) {
        try {
            viewFragment?.addSubFragment(fragment, 1, !AMSCustomColorUtils.isRTL())
        } catch (e: java.lang.Exception) {
            AMSUtils.showException(e)
        }
    }

    /**
     * Check if side menu item is premium
     */
    private fun shouldCheckSideMenuPremium(item: BottomMenuItem): Boolean {
        // Same "side_menu" lookup as the CustomProMenus overload, but ProductIdMapper receives a
        // BottomMenuItem as its additional data.
        return hasResolvedProductId("side_menu", item)
    }

    /**
     * Variant where the caller chooses the animation flag. menuHandler passes isRTL(), the reverse
     * of what the one-argument addFragment uses.
     */
    fun addFragment(fragment: Fragment, shouldShowAnimation: Boolean) {
        try {
            viewFragment?.addSubFragment(fragment, 1, shouldShowAnimation)
        } catch (e: java.lang.Exception) {
            AMSUtils.showException(e)
        }
    }

    /**
     * Reads individual_selected_item_id first and invidual_selected_item_id second; a blank result
     * returns false before loadScreen builds anything.
     */
    private fun shouldCheckSideMenuDetailsPremium(item: BottomMenuItem): Boolean {
        val selectedItemId = item.individual_selected_item_id ?: item.invidual_selected_item_id ?: ""
        if (selectedItemId.trim().isEmpty()) {
            return false
        }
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
        // Host for the premium UI: the caller's fragment if it is attached, otherwise the current
        // tab's root or the last visible fragment, as chosen by getPremiumCheckHostFragment.
        val callerFragment = preferredHostFragment
            ?.takeIf { it.isAdded }
            ?: getPremiumCheckHostFragment()

        // Uses the settings stored by initBottomBar or onResume, and falls back to the cached copy
        // in APIData when none is stored yet.
        val mSettingsData = data ?: APIData.getInstance().getSettingsData(this)
        val mType = "dynamic_options"
        val selectedItemId =
            itemType.individual_selected_item_id ?: itemType.invidual_selected_item_id ?: ""
        // A blank id becomes null rather than "", matching dynamicOptionsMapFromBottomMenuItem, so
        // ProductIdMapper sees the same item_type/item_id map in the test and in the gate.
        val itemId = selectedItemId.trim().takeIf { it.isNotEmpty() }

        val itemSection = hashMapOf(
            "item_type" to itemType.item_type,
            "item_id" to itemId
        )

        // With no attached fragment to host the premium UI, the gate is skipped and access is
        // granted at once. The same rule applies in every check*PremiumAccess helper.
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

        // The BottomMenuItem itself is the additional data, the same object
        // shouldCheckBottomMenuPremium used when it resolved the product id.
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
        itemType: String?,
        preferredHostFragment: Fragment? = null,
        exitAppOnCancel: Boolean = false,
        onCancelAction: (() -> Unit)? = null,
        onAccessGranted: () -> Unit
    ) {
        // Only "chat" and "bookmark" map to a module type. Any other type is granted at once,
        // before a host fragment or the settings are looked up.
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
        // Only the presence of default_menu counts; its type, status and contents are not checked.
        return data?.appearance?.side_menu?.default_menu != null
    }

    /**
     * Check if icon is flat
     */
    private fun checkFlatIcon(bottomMenu: BottomMenuItem): Boolean {
        // True only for a non-empty item_icon_flaticon_color equal to "black". Null, "" and any
        // other colour give false, and in initBottomBar a false result clears isFlatIcon for the
        // whole bar.
        try {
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
        // Home-screen gating passes no additional data, so every "home" item resolves the same
        // product id.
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

    /**
     * Posting to viewFragment defers the check until the view has processed its pending work.
     * While viewFragment is null nothing is posted and no launch gate runs.
     */
    private fun checkInitialDefaultPremiumAccessIfNeeded(retryCount: Int = 0) {
        // Waits (up to 5 retries) for the default tab's fragment to be attached, then runs the matching premium check
        viewFragment?.post(HomeActivityRunnable(this, retryCount, 0))
    }

    /**
     * Runs from onStart. On the first start with no default tab chosen, isFirstDefault set and a
     * side-menu default present, it highlights tab 0, runs the default through the side-menu
     * premium gates, and runs it directly when no gate takes over. It then normalises
     * defaultSelection: -1 becomes 0, and 5 or more becomes 4, each time updating the bar button.
     */
    private fun checkMenuDefault() {
        val activity = this
        if (defaultSelection != null && defaultSelection == -1 && isFirstDefault && activity.checkDefaultInMenu()) {
            isFirstDefault = false
            data?.appearance?.side_menu?.default_menu?.let { default ->
                val runDefaultSideMenuAction = BaseActionInvoker(1, default, activity)
                defaultSelection = 0
                bottomBar.updateButtonUI(0)
                // Position 0 is the tab tested first for a free fallback. If no free bottom tab or
                // grid entry exists, cancelling the gate exits the app.
                val exitAppOnCancel = activity.shouldExitAppOnInitialPremiumCancel(excludingBottomPosition = 0)
                val bottomFallbackDestinationExcludingSelected = activity.findInitialPremiumFallbackDestination(excludingBottomPosition = 0)
                // The cancel action moves the user to the free fallback: a bottom position or a
                // grid entry. When there is no fallback, no cancel action is set.
                val bottomPremiumCancelAction: (() -> Unit)? = when (bottomFallbackDestinationExcludingSelected) {
                    is InitialPremiumFallbackDestination.Bottom -> {
                        HomeActivityBottomFallbackSupplier(this, bottomFallbackDestinationExcludingSelected, 1) as () -> Unit
                    }
                    is InitialPremiumFallbackDestination.More -> {
                        HomeActivityMoreFallbackSupplier(this, bottomFallbackDestinationExcludingSelected, 1) as () -> Unit
                    }
                    null -> null
                }
                // handleSideMenuDefaultWithPremium returns false when no gate applies or no host
                // fragment exists; in either case the action must run here.
                if (!activity.handleSideMenuDefaultWithPremium(
                        item = default,
                        exitAppOnCancel = exitAppOnCancel,
                        onCancelAction = bottomPremiumCancelAction,
                        onAccessGranted = { runDefaultSideMenuAction.invoke() }
                    )
                ) {
                    runDefaultSideMenuAction.invoke()
                }
            }
        }
        // Example: a default grid item gets adapter index 5 in initBottomBar, so here only the bar
        // button moves to 4, the "more" tab, and the page that initBottomBar loaded is left as it
        // is.
        if (defaultSelection == -1) {
            defaultSelection = 0
            bottomBar.updateButtonUI(0)
        } else if (defaultSelection!! >= 5) {
            defaultSelection = 4
            bottomBar.updateButtonUI(4)
        }
    }

    /**
     * Collects the runtime permissions that settings enable (flag value 1) and that are not yet
     * granted, then asks for them all in one request with code 100, which
     * onRequestPermissionsResult handles. Entries can repeat, for example camera and photo both
     * add the storage pair on older releases, and the list is passed on as is. Nothing is
     * requested when the list is empty.
     */
    private fun checkPermission() {
        val permissions: MutableList<String> = ArrayList()
        val cameraPermission: Boolean = data?.androidPermissions?.isEnableCameraPermission == 1
        val microPhonePermission: Boolean = data?.androidPermissions?.isEnableMicrophonePermission == 1
        val contactPermission: Boolean = data?.androidPermissions?.isEnableContactsPermission == 1
        val enableForgroundLocationPermission: Boolean =
            data?.androidPermissions?.isEnableForgroundLocationPermission == 1
        val enableBackgroundLocationPermission: Boolean =
            data?.androidPermissions?.isEnableBackgroundLocationPermission == 1
        val enablePhotoPermission: Boolean = data?.androidPermissions?.isEnablePhotoPermission == 1
        val enableVideoPermission: Boolean = data?.androidPermissions?.isEnableVideoPermission == 1
        // An already granted notification permission just sets pushNotificationActivated.
        // Otherwise POST_NOTIFICATIONS is added only on API 33 (TIRAMISU) and later, where it is a
        // runtime permission.
        if (API.isPushNotificationEnable == 1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissions.add(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                API.pushNotificationActivated = true
            }
        }

        // Camera access also adds the legacy storage pair and, on API 33 and later,
        // READ_MEDIA_IMAGES.
        if (cameraPermission && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
        }
        // Photo and video access use the API 33 media permissions, or the legacy storage pair
        // below that level.
        if (enablePhotoPermission && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
            else {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
        if (enableVideoPermission && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
            else {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }

        if (microPhonePermission && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissions.add(Manifest.permission.READ_MEDIA_AUDIO)
        }
        if (contactPermission && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_CONTACTS)
        }
        if (enableForgroundLocationPermission && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // Background location adds the foreground pair as well; ACCESS_BACKGROUND_LOCATION itself
        // is added only from API 29 (Q).
        if (enableBackgroundLocationPermission && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (permissions.size > 0) {
            val permissionArray = permissions.toTypedArray()
            if (permissionArray.isNotEmpty()) {
                ActivityCompat.requestPermissions(this, permissionArray, 100)
            }
        }
    }

    /**
     * Gates an in-app web view under "web_view" with the URL as the additional data, using the
     * same host-fragment fallback and grant-when-no-host rule as the other check helpers.
     */
    private fun checkWebViewPremiumAccess(
        webUrl: String,
        preferredHostFragment: Fragment? = null,
        exitAppOnCancel: Boolean = false,
        onCancelAction: (() -> Unit)? = null,
        onAccessGranted: () -> Unit
    ) {
        val hostFragment = preferredHostFragment?.takeIf { it.isAdded } ?: getPremiumCheckHostFragment()
        val responseData = data ?: APIData.getInstance().getSettingsData(this)
        if (hostFragment == null) {
            onAccessGranted.invoke()
            return
        }

        PremiumAccessHelper.handlePremiumAccess(
            hostFragment,
            "web_view",
            responseData,
            webUrl,
            exitAppOnCancel,
            onCancelAction,
            onAccessGranted
        )
    }

    /** Builds dynamic options from the item type and its trimmed selected item id (null when blank). */
    private fun dynamicOptionsMapFromBottomMenuItem(item: BottomMenuItem): Map<String, Any?> {
        val rawId = (item.individual_selected_item_id ?: item.invidual_selected_item_id ?: "").trim()
        return mapOf(
            "item_type" to item.item_type,
            "item_id" to rawId.takeIf { it.isNotEmpty() }
        )
    }

    /**
     * Side-menu form of the dynamic-options map. CustomProMenus has a single non-null id field, so
     * no second field is read, and a blank id becomes null.
     */
    private fun dynamicOptionsMapFromSideMenuItem(item: CustomProMenus): Map<String, Any?> {
        val rawId = item.individual_selected_item_id.trim()
        return mapOf(
            "item_type" to item.item_type,
            "item_id" to rawId.takeIf { it.isNotEmpty() }
        )
    }

    /**
     * Finds a tab that needs no premium access: the given bottom position if it is free,
     * else the first free bottom tab by position, else the first free tab under "more".
     */
    private fun findInitialPremiumFallbackDestination(
        excludingBottomPosition: Int
    ): InitialPremiumFallbackDestination? {
        // The given position is returned first when its own item is free of every gate; only the
        // later scan skips it. Example: tabs 0 to 3 where 0 is gated and only 2 is free give
        // Bottom(2) for position 0. A negative position skips this first test.
        if (excludingBottomPosition >= 0) {
            val selectedBottomItem = fragmentPositionToBottomMenu[excludingBottomPosition]
            if (selectedBottomItem != null && isBottomTabItemFreeOfPremiumForInitialFallback(selectedBottomItem)) {
                return InitialPremiumFallbackDestination.Bottom(position = excludingBottomPosition)
            }
        }

        // The TreeMap copy sorts the HashMap by position, so the lowest free position wins
        // whatever order the HashMap iterates in.
        val firstFreeBottomFallbackEntry = TreeMap(fragmentPositionToBottomMenu).entries.firstOrNull { (position, menuItem) ->
            position != excludingBottomPosition && isBottomTabItemFreeOfPremiumForInitialFallback(menuItem)
        }
        firstFreeBottomFallbackEntry?.key?.let { position ->
            return InitialPremiumFallbackDestination.Bottom(position = position)
        }

        // Grid entries are tried only when no bottom tab qualifies. The returned value is a grid
        // index, which navigateToMorePosition later opens under the "more" tab.
        val firstFreeMoreFallbackEntry = TreeMap(moreFragmentPositionToBottomMenu).entries.firstOrNull { (_, menuItem) ->
            isBottomTabItemFreeOfPremiumForInitialFallback(menuItem)
        }
        firstFreeMoreFallbackEntry?.key?.let { position ->
            return InitialPremiumFallbackDestination.More(position = position)
        }

        // null means no free destination exists, which makes shouldExitAppOnInitialPremiumCancel
        // return true.
        return null
    }

    // The "more" tab takes the fifth slot when there are more than five bottom items.
    private fun findMoreTabPosition(): Int? =
        if (bottomMenuItemsMain.size > 5 && bottomMenuItems.size > 4) 4 else null

    /**
     * Returns the URL to gate only for an in-app web view: the type is "web_view" after trimming
     * and lowercasing, the item does not open externally, the URL is non-blank, loadScreen yields
     * a CustomWebFragment and a "web_view" product id resolves. Otherwise it returns null, meaning
     * no web-view gate. Example: type "Web_View" passes the first test, but loadScreen matches
     * "web_view" exactly, returns a bare Fragment, and the result is null.
     */
    private fun getBottomMenuWebViewUrlForPremium(bottomMenu: BottomMenuItem): String? {
        if (bottomMenu.item_type.trim().lowercase() != "web_view") return null
        if (bottomMenu.open_in_external_browser == true) return null
        val webUrl = (bottomMenu.web_view_url ?: "").trim()
        if (webUrl.isEmpty()) return null

        val fragment = loadScreen(isBottomBar = true, itemType = bottomMenu) ?: return null
        if (fragment !is CustomWebFragment) return null
        if (!hasResolvedProductId(moduleType = "web_view", additionalData = webUrl)) {
            return null
        }
        return webUrl
    }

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
            // mBottomBarPosition and previousBottomBarPostition stay unchanged, so after the
            // browser opens the bar keeps the tab that was already showing.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(formattedUrl))
            // Just open in browser, don't change any other UI
            startActivity(browserIntent)
            return
        }

        try {
            // Top sub-fragment already pushed onto the target tab, if any; a chat fragment there
            // keeps the floating chat icon hidden after the switch.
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
                // Reselecting the same tab pops every sub-fragment off it to get back to the tab's
                // root, then refreshes a web or chat root.
                loadFragment(v.id)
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

            // The positions are updated only after the page loads without an exception; a failure
            // above leaves them as they were.
            previousBottomBarPostition = mBottomBarPosition
            mBottomBarPosition = v.id
        } catch (e: Exception) {
            AMSUtils.showException(e)
        }
    }

    /**
     * A grid item that opens externally goes to the browser, reusing the same URL rule as tabs.
     * Otherwise the prebuilt fragment at pos is pushed onto the current tab, and a position beyond
     * moreFragment does nothing.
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
        if (moreFragment.size > pos) {
            addFragment(moreFragment[pos])
        }
    }

    /**
     * Maps an item type to a core-feature module type after trimming and lowercasing, so " Chat"
     * gives "chat". Every other type, and null, gives null.
     */
    private fun getCoreFeatureModuleType(itemType: String?): String? {
        return when (itemType?.trim()?.lowercase()) {
            "chat" -> "chat"
            "bookmark" -> "bookmark"
            else -> null
        }
    }

    /**
     * Prefers the current tab's root fragment when it is attached. Otherwise it takes the last
     * attached and visible fragment in supportFragmentManager, or null when there is none, which
     * makes callers skip the gate.
     */
    private fun getPremiumCheckHostFragment(): Fragment? {
        val ams = viewFragment?.getCurrentFragment(mBottomBarPosition)
        if (ams?.isAdded == true) {
            return ams
        }
        return supportFragmentManager.fragments
            .lastOrNull { it.isAdded && it.isVisible }
    }

    /**
     * Side-menu form of getBottomMenuWebViewUrlForPremium. It ignores open_in_external_browser and
     * builds no fragment, and tests only the type, a non-blank trimmed URL and a resolving
     * "web_view" product id.
     */
    private fun getSideMenuWebViewUrlForPremium(item: CustomProMenus): String? {
        if (item.item_type.trim().lowercase() != "web_view") return null
        val url = item.web_view_url.trim()
        if (url.isEmpty()) return null
        if (!hasResolvedProductId("web_view", url)) return null
        return url
    }

    /**
     * Picks the first gate that applies, in this order: side_menu product, home screen, chat or
     * bookmark, in-app web view, page or post detail. A true result means runPremiumAccess took
     * over, and onAccessGranted runs only if the helper calls it; false means no gate applied or
     * no host fragment was found, and the caller must run the action itself.
     */
    private fun handleSideMenuDefaultWithPremium(
        item: CustomProMenus,
        exitAppOnCancel: Boolean = false,
        onCancelAction: (() -> Unit)? = null,
        onAccessGranted: () -> Unit
    ): Boolean {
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
        // The detail gate is entered whenever the item builds a PageDetailFragment; no
        // "dynamic_options" product id is looked up here before handing over.
        if (shouldCheckSideMenuDetailsPremium(item)) {
            return runPremiumAccess(
                moduleType = "dynamic_options",
                additionalData = dynamicOptionsMapFromSideMenuItem(item),
                onAccessGranted = onAccessGranted,
                onCancelAction = onCancelAction,
                exitAppOnCancel = exitAppOnCancel
            )
        }
        return false
    }

    /**
     * True when settings are available and ProductIdMapper returns a non-blank id for the module
     * type and additional data. Missing settings and a null or blank id both count as no gate.
     */
    private fun hasResolvedProductId(
        moduleType: String,
        additionalData: Any? = null
    ): Boolean {
        val settingsResponse = data ?: APIData.getInstance().getSettingsData(this) ?: return false
        return !ProductIdMapper.getProductIdForModuleType(
            moduleType,
            settingsResponse,
            additionalData
        ).isNullOrBlank()
    }

    /**
     * Builds the bar from settings and selects the default tab. Items whose screen cannot be built
     * (loadScreen returns null) are skipped without using an index. If the default item opens in
     * the browser, the URL is launched and another tab is chosen. Colours, grid styling and insets
     * are then applied and the launch premium gate is scheduled. Any exception stops the rest of
     * the build after its stack trace is printed.
     */
    @Suppress("NAME_SHADOWING")
    private fun initBottomBar(data: SettingsResponse) {
        try {
            // Stored first so that loadScreen, checkDefaultInMenu and the premium helpers called
            // during the build see this response.
            this.data = data
            // Without a bottom_menu block the bar is not built; loadEmptyScreen shows the
            // side-menu default or an EmptyFragment instead.
            if (data.appearance?.bottom_menu == null) {
                loadEmptyScreen(null)
                return
            }
            val bottomMenuStyle = data.appearance.bottom_menu.bottom_menu_style
            // These lists are rebuilt on each call, but bottomAdapter and the two position maps
            // are not reset here; their entries are written by index.
            bottomMenuItemsMain = mutableListOf()
            bottomMenuItems = mutableListOf()
            moreFragment = mutableListOf()

            // Only status 1 items are kept, and each kept item whose flaticon colour is not
            // "black" turns isFlatIcon off.
            for (i in data.appearance.bottom_menu.bottom_menu_items.indices) {
                if (data.appearance.bottom_menu.bottom_menu_items[i].status == 1) {
                    bottomMenuItemsMain.add(data.appearance.bottom_menu.bottom_menu_items[i])
                    if (!checkFlatIcon(data.appearance.bottom_menu.bottom_menu_items[i])) {
                        isFlatIcon = false
                    }
                }
            }

            // With a grid, the "more" button's configured icon colour must also be "black" for
            // flat icons to stay on.
            if (bottomMenuItemsMain.size > 5)
                if (isFlatIcon) {
                    if (bottomMenuStyle.bottom_menu_icon_colour_type_for_menu != "black")
                        isFlatIcon = false
                }

            if (bottomMenuItemsMain.isEmpty()) {
                loadEmptyScreen(null)
                return
            }


            if (bottomMenuItemsMain.size > 1) {
                bottomMenuItemsMain.sortWith(BottomBarItemPositionComparator())
            }
            // ind stays -1, so the ind + 1 fallbacks below all give position 0.
            val ind = -1
            // Tab positions paired with their items, used after the loop to pick an in-app tab
            // when the default opens externally.
            val allTabs = ArrayList<Pair<Int, BottomMenuItem>>()
            var tabIndex = 0
            // Adapter index of a default tab that opens externally. It is set only in the
            // five-or-fewer layout and among the first four tabs, never for grid items.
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

                    if (bottomMenuItemsMain.size <= 5) {
                        // continue drops the item completely: no button, no adapter page, and
                        // tabIndex does not advance, so the next item takes this index.
                        fragment = loadScreen(true, bottomMenuItem) ?: continue
                        bottomMenuItems.add(amsBottomMenu)
                        bottomAdapter.addFragment(tabIndex, fragment)
                        fragmentPositionToBottomMenu[tabIndex] = bottomMenuItem
                        allTabs.add(Pair(tabIndex, bottomMenuItem))
                        // A default that opens externally is only remembered for the browser
                        // launch below and does not become defaultSelection. When several items
                        // are default, the last one seen wins.
                        if (bottomMenuItem.is_default == 1) {
                            if (bottomMenuItem.item_type == "web_view" && bottomMenuItem.open_in_external_browser == true && !bottomMenuItem.web_view_url.isNullOrEmpty()) {
                                webViewUrl = bottomMenuItem.web_view_url
                                urlTabIndex = tabIndex
                            } else {
                                defaultSelection = tabIndex
                            }
                        }
                        tabIndex += 1

                    } else {
                        // More than five items: the first four loadable items become tabs 0 to 3.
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
                            // After the fourth tab the "more" button is added at index 4 with the
                            // bar's own fragment for it. tabIndex then advances twice in total, to
                            // 5, so every later item takes the grid branch.
                            if (tabIndex == 3 && bottomMenuItemsMain.size > 5) {
                                // This local shadows the moreFragment list field, which is why the
                                // function carries the shadowing suppression; it is the fragment
                                // bottomBar supplies for the "more" tab.
                                val moreFragment = bottomBar.moreFragment
                                val moreBottomMenu = AMSBottomMenuList()
                                moreBottomMenu.setFlatIcon(isFlatIcon)

                                // This button's icon URL is the flat-icon base URL plus the
                                // configured icon name, and it is black when the "more" icon
                                // colour is "black".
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
                            // Grid items are built with isBottomBar false, so FROM_BOTTOM is false
                            // in their arguments. Their buttons are still appended to
                            // bottomMenuItems after the four tabs and the "more" button.
                            fragment = loadScreen(false, bottomMenuItem) ?: continue

                            amsBottomMenu.setFlatIcon(isFlatIcon)
                            bottomMenuItems.add(amsBottomMenu)
                            moreFragment.add(fragment)
                            moreFragmentPositionToBottomMenu[moreFragment.size - 1] =
                                bottomMenuItem
                            // A default grid item also gets a second, bottom-style fragment at
                            // adapter index tabIndex, which is 5 here, and defaultSelection points
                            // to it. tabIndex does not advance in this branch, so several grid
                            // defaults would all target index 5.
                            if (bottomMenuItem.is_default == 1) {
                                var isContinue = false
                                // A grid default that opens externally only records its URL.
                                // urlTabIndex stays null, so the search below uses the
                                // first-four-tabs rule.
                                if (bottomMenuItem.item_type == "web_view" && bottomMenuItem.open_in_external_browser == true && !bottomMenuItem.web_view_url.isNullOrEmpty()) {
                                    isContinue = true
                                    webViewUrl = bottomMenuItem.web_view_url

                                }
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
            // Runs only when a default item opens in the browser: the in-app selection moves to
            // another tab, then the URL is launched while the bar is still being built.
            if (webViewUrl != null) {

                // The default tab opens in an external browser, so another tab is selected in the app.
                if (bottomMenuItemsMain.size <= 5 && urlTabIndex != null) {
                    // Five-or-fewer layout: the first in-app tab after the external one. Example:
                    // with tabs 0 to 3 and the external default at 1, tab 2 is chosen if it is
                    // in-app. Tabs before the external one are not considered, so an external
                    // default in the last slot falls back to 0.
                    for ((position, tabInfo) in allTabs) {
                        if (position > urlTabIndex && tabInfo.status == 1 && !(tabInfo.item_type == "web_view" && tabInfo.open_in_external_browser == true)) {
                            defaultSelection = position
                            isDefaultBottomSet = true
                            break
                        }
                    }

                } else if (bottomMenuItemsMain.size > 5) {
                    // Larger layout: the first in-app tab among the four visible ones, in position
                    // order.
                    for ((position, tabInfo) in allTabs) {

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
                // defaultSelection -1 becomes ind + 1, i.e. 0.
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


            // The adapter is attached only after every page has been added to it.
            viewFragment?.setViewAdapter(bottomAdapter)

            var bottomBarNormalTextColor: String? = null
            var bottomBarSelectedTextColor: String? = null
            var bottomBarNormalIconColor: String? = null
            var bottomBarSelectedIconColor: String? = null
            var bottomBarBorderColor: String? = null
            var bottomBarBorderAlpha: Float? = null
            // A colour that fails to load stays null and is passed to setHex as null.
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

            // showText is false when its flag is missing and showIcon is true when its flag is
            // missing; when a flag is present, any value other than 1 turns that element off.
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
                .setShowIcon(showIcon)
                .build()


            // Haptics are set only when the flag is present; 1 turns them on and any other value
            // turns them off.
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


            // A missing selected-tile background falls back to an empty AMSColorModel; the other
            // selected colours stay null and are handled below.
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

            // The grid page background defaults to "#EEEEEE" with alpha "1" unless a page colour
            // object is configured.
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

            // The grid uses two columns when no column count is set.
            val bottomMenuGridViewColumn =
                bottomMenuStyle.bottom_menu_grid_view_column ?: 2

            // Circle is the default tile shape; the string "reactangular" selects Square and
            // "square" selects RoundCornerSquare, and any other value keeps Circle.
            var moreTileShape = AMSBottomBarValue.TileShape.Circle
            when (bottomMenuStyle.bottom_menu_grid_view_tile_shape) {
                "reactangular" -> moreTileShape = AMSBottomBarValue.TileShape.Square
                "square" -> moreTileShape = AMSBottomBarValue.TileShape.RoundCornerSquare
            }
            // Entry describing the "more" item inside the grid configuration; it is separate from
            // the moreBottomMenu tab button built in the loop.
            val moreMenu = AMSBottomMenuList()
            if (bottomMenuStyle.bottom_menu_icon_for_menu != null) {
                // Unlike the "more" tab button built in the tab loop, this stores the icon value
                // without the flat-icon base URL.
                moreMenu.setImageUrl(bottomMenuStyle.bottom_menu_icon_for_menu)
            }
            if (bottomMenuStyle.bottom_menu_text_for_menu != null) {
                moreMenu.setTextValue(bottomMenuStyle.bottom_menu_text_for_menu)
            }
            moreMenu.setFlatIcon(isFlatIcon)

            try {
                // The "more" grid uses the first colour of each colour model.
                var moreTextColor = AMSColorItem()
                var moreIconColor = AMSColorItem()
                // Each colour model's list may be null or empty; then the blank AMSColorItem
                // created above is kept for that role.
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

                // The event listener and both configurations are set before createBottomBar builds
                // the views, so the first tap already reaches this activity.
                with(bottomBar) {
                    setBottomBarEvent(this@HomeActivity)
                    setBottomMenuConfig(amsBottom)
                    setMoreBottomMenuConfig(amsMoreBottom)
                    setBottomBackgroundColor(backgroundColor)
                    showBottom(true)
                    createBottomBar()
                }

                try {
                    // Asks for a new inset dispatch now that the bar exists; any failure, such as
                    // a missing or differently typed view, is ignored.
                    ViewCompat.requestApplyInsets(findViewById<View?>(R.id.clMainContent) as ConstraintLayout)
                } catch (e: Exception) {
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Recomputed here because the webViewUrl block above runs only when the default tab
            // opens externally.
            previousBottomBarPostition = (if (defaultSelection == -1) null else defaultSelection)
                ?: ind + 1
            mBottomBarPosition = (if (defaultSelection == -1) null else defaultSelection)
                ?: ind + 1
            val finalPosition = (if (defaultSelection == -1) null else defaultSelection)
                ?: ind + 1


            // Example: defaultSelection 2 highlights button 2 and shows page 2, while -1 shows
            // page 0.
            bottomBar.updateButtonUI(finalPosition)
            loadFragment(finalPosition)
            // After the view has processed its pending work, setCurrentItem runs once for every
            // adapter index in turn without animation, then returns to previousBottomBarPostition,
            // which was just set to the default tab.
            viewFragment?.post(Runnable {
                for (i in 0 until bottomAdapter.itemCount) {
                    viewFragment?.setCurrentItem(i, false)
                }
                viewFragment?.setCurrentItem(previousBottomBarPostition, false)
            })
            // Schedules the launch premium gate for the default tab.
            onBottomBarReady()


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isBackgroundStartActivityPermissionGranted(context: Context): Boolean {
        return try {
            // Reads an app-op through AppOpsManager.checkOpNoThrow by reflection and counts only
            // MODE_ALLOWED as granted. Any failure, such as a missing method or a different return
            // type, returns true, so no prompt follows.
            val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val method = AppOpsManager::class.java
                .getMethod(
                    "checkOpNoThrow",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                )
            // 10021 is the MIUI op for starting activities from the background
            val mode = method.invoke(
                ops,
                10021,
                Process.myUid(),
                context.packageName,
            ) as Int
            mode == AppOpsManager.MODE_ALLOWED
        } catch (exception: Exception) {
            Log.d("Exception", exception.toString())
            true
        }
    }

    /**
     * Method used to check the settings response for enable bottom menu and bottom menu items
     *
     * */
    private fun isBottomEnabled(): Boolean {
        // True when enable_bottom_menu is absent, or is 1 with at least one item. False when data,
        // appearance or bottom_menu is missing, or when the flag has any other value.
        data?.run {
            appearance?.run {
                bottom_menu?.run {
                    if (enable_bottom_menu != null && (enable_bottom_menu == 1 && bottom_menu_items.isNotEmpty())) {
                        return true
                    } else if (enable_bottom_menu == null) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * A tab counts as a fallback only when none of the five gates applies; each call may build
     * throwaway fragments through loadScreen.
     */
    private fun isBottomTabItemFreeOfPremiumForInitialFallback(bottomMenu: BottomMenuItem): Boolean =
        !shouldCheckHomeScreenPremium(bottomMenu.item_type) &&
            !shouldCheckCoreFeaturePremium(bottomMenu.item_type) &&
            getBottomMenuWebViewUrlForPremium(bottomMenu).isNullOrEmpty() &&
            !shouldCheckBottomMenuPremium(bottomMenu) &&
            !shouldCheckBottomMenuDetailsPremium(bottomMenu)


    /**
     * This method is used to initialize IntercomChatView if services enabled
     * */
    private fun isInterComLaunch() {
        // Scans the customer-support modules for the first active one whose module equals
        // API.INTERCOM_CHAT and that asks for chat on all screens, then starts the chat launcher
        // only if both its app id and API key are non-empty. The launcher offset is 200f when the
        // bar has more than one entry, else 20f, so this must run after the bar is built.
        try {
            if (data?.billing != null
                && data?.billing?.subscription_add_ons != null
                && data?.billing?.subscription_add_ons?.customer_support_modules != null
            ) {


                val customerSupportModules =
                    data?.billing?.subscription_add_ons?.customer_support_modules

                var apiKey = ""
                var appId = ""
                var isEnable = false

                data?.run {
                    billing?.run {
                        subscription_add_ons?.run {
                            customer_support_modules?.run {
                                // The status flag on customer_support_modules must be 1 before the
                                // individual modules are scanned.
                                if (status != null && status == 1) {
                                    if (customerSupportModules?.data != null &&
                                        customerSupportModules.data!!.size > 0) {
                                        for (i in 0 until customerSupportModules.data!!.size) {
                                            if (customerSupportModules.data!![i].module_status != null &&
                                                customerSupportModules.data!![i].module_status == 1) {

                                                if (customerSupportModules.data!![i].module_data?.show_chat_on_all_screen != null
                                                    && customerSupportModules.data!![i].module_data?.show_chat_on_all_screen == 1
                                                    && !customerSupportModules.data!![i].module.isNullOrEmpty()
                                                    && customerSupportModules.data!![i].module_data != null
                                                    && customerSupportModules.data!![i].module == API.INTERCOM_CHAT
                                                ) {
                                                    apiKey =
                                                        customerSupportModules.data!![i].module_data?.android_api_key
                                                            ?: ""
                                                    appId =
                                                        customerSupportModules.data!![i].module_data?.android_app_id
                                                            ?: ""
                                                    isEnable = true
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (isEnable) {
                    val chatView: AMSChatView = AMSChatViewImpl(this)

                    if (!appId.isNullOrEmpty() && !apiKey.isNullOrEmpty())
                        chatView.run {
                            setChatConfig(
                                AMSChatValue.Builder
                                    .setChatType(AMSChatUtils.ChatType.INTERCOM_CHAT)
                                    .setChatAppId(appId)
                                    .setChatApiKey(apiKey)
                                    .build()
                            )
                            initLauncher(
                                this@HomeActivity,
                                this@HomeActivity,
                                if (bottomMenuItems.size > 1) 200f else 20f
                            )
                        }
                }
            }
        } catch (exception: Exception) {
            AMSUtils.showException(exception)
        }

    }

    // isOneSignal method for OneSignal initialization
    private fun isOneSignal() {
        // Does nothing unless OneSignal is enabled. On the manufacturer named below, when the
        // background-start op is not allowed, the notification settings sheet is shown first.
        // OneSignal is then initialised with the app id, location sharing, language, an
        // app-version tag and a click listener.
        if (API.isOneSignalEnable() == true) {

            if (Build.MANUFACTURER.lowercase(Locale.ROOT) == "xiaomi" && !isBackgroundStartActivityPermissionGranted(
                    this
                )
            ) {
                showNotificationBottomSheet(HomeActivityFunction1(this, 6) as (Boolean) -> Unit)
            }

            try {
                OneSignal.Debug.logLevel = LogLevel.VERBOSE
                OneSignal.initWithContext(this,API.ONESIGNAL_APP_ID)
                OneSignal.Location.isShared = true
                OneSignal.User.setLanguage(API.getOneSignalLanguage())
                OneSignal.User.addTag("X-App-Code-Ver", API.APP_CODE_VERSION)
                // A notification click parses additionalData as JSON into NotificationHandler with
                // Gson and routes it through setNavigation, the same path onResume uses for a
                // pending notification.
                OneSignal.Notifications.addClickListener(object : INotificationClickListener {
                    override fun onClick(event: INotificationClickEvent) {
                        val gson = Gson()
                        val item: NotificationHandler = gson.fromJson(
                            event.notification.additionalData.toString(),
                            NotificationHandler::class.java,
                        )
                        Log.e("DataFromNotification", item.toString())
                        setNavigation(item)
                    }
                })
                // requestNotificationPermissions runs in a coroutine on the main dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    requestNotificationPermissions()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Used when there is no usable bar: a single page goes to adapter index 0 and the bar is
     * hidden. A side-menu default, if present, decides the page (its screen, or EmptyFragment if
     * that is null); otherwise the given fragment or an EmptyFragment is shown. isFirstDefault is
     * cleared in memory and storage, and defaultSelection is set to 0, so checkMenuDefault later
     * changes nothing.
     */
    private fun loadEmptyScreen(mFragment: Fragment?) {
        var topChildFragment: Fragment = mFragment ?: EmptyFragment()
        if (checkDefaultInMenu()) {
            val defaultMenu: CustomProMenus? = data?.appearance?.side_menu?.default_menu
            if (defaultMenu != null) {
                // Converts the side-menu default as toBottomMenuItem does, but without the
                // trailing open_in_external_browser, iap_product_id, slug, rest_base and post_type
                // values.
                val mItem = BottomMenuItem(
                    defaultMenu.individual_selected_item_id,
                    defaultMenu.individual_selected_item_id,
                    defaultMenu.individual_selected_item_id,
                    "",
                    0,
                    defaultMenu.web_view_url,
                    null,
                    null,
                    null,
                    defaultMenu.item_name ?: "",
                    defaultMenu.item_position ?: 0,
                    defaultMenu.item_position ?: 0,
                    defaultMenu.item_name ?: "",
                    defaultMenu.item_type,
                    1,
                    null,
                    defaultMenu.web_view_url,
                    null,
                )
                topChildFragment = loadScreen(true, mItem) ?: EmptyFragment()
            }
        }
        isFirstDefault = false
        AMSUtils.setFirstDefault(false)
        bottomAdapter.addFragment(0, topChildFragment)
        viewFragment?.setViewAdapter(bottomAdapter)
        loadFragment(0)
        bottomBar.setBottomBarVisibility(View.GONE)
        defaultSelection = 0
    }

    /**
     * Shows the adapter page at position and refreshes currentFragment. A chat fragment on top of
     * that page hides the floating chat icon; nothing here shows it again.
     */
    private fun loadFragment(position: Int) {
        Log.e("ViewPager position ", position.toString())
        viewFragment?.showViewFragment(position)
        currentFragment = viewFragment?.getCurrentFragment(position)
        try {
            val topChildFragment = viewFragment?.getTopChildFragment(position)
            if ((topChildFragment != null) && topChildFragment is CustomChatFragment) {
                enableChatFloatingIcon(View.GONE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Load a custom Fragment to display a side menu list
     *
     */
    private fun menuHandler() {
        addFragment(MenuFragment(), AMSCustomColorUtils.isRTL())
    }


    /**
     * Fallback after a cancelled launch gate: selects position in the bar and pager, pops its
     * sub-fragments, and records it as both the current and the default tab, with the old tab
     * becoming the previous one.
     */
    private fun navigateToBottomPosition(position: Int) {
        val oldPosition = mBottomBarPosition
        bottomBar.updateButtonUI(position)
        loadFragment(position)
        viewFragment?.removeAllSubViewFragment(position)
        previousBottomBarPostition = oldPosition
        mBottomBarPosition = position
        defaultSelection = position
    }

    /**
     * Acts only when the bar has a "more" tab (index 4): selects it like navigateToBottomPosition,
     * then posts a runnable carrying the grid position. Without a "more" tab nothing happens.
     */
    private fun navigateToMorePosition(position: Int) {
        findMoreTabPosition()?.let { moreTab ->
            val oldPosition = mBottomBarPosition
            bottomBar.updateButtonUI(moreTab)
            loadFragment(moreTab)
            viewFragment?.removeAllSubViewFragment(moreTab)
            previousBottomBarPostition = oldPosition
            mBottomBarPosition = moreTab
            defaultSelection = moreTab
            viewFragment?.post(HomeActivityRunnable(this, position, 1))
        }
    }

    private fun onBottomBarReady() {
        checkInitialDefaultPremiumAccessIfNeeded()
    }

    /**
     * All five selectBottomBarItemAfter methods do the same thing, calling
     * handleBottomBarSelection; the companion's onBottomBar AccessGranted functions call them.
     */
    private fun selectBottomBarItemAfterHomeScreenGate(
        mView: View,
        bottomMenuItem: BottomMenuItem,
    ) {
        handleBottomBarSelection(mView, bottomMenuItem)
    }

    private fun selectBottomBarItemAfterCoreFeatureGate(
        mView: View,
        bottomMenuItem: BottomMenuItem,
    ) {
        handleBottomBarSelection(mView, bottomMenuItem)
    }

    private fun selectBottomBarItemAfterWebViewGate(
        mView: View,
        bottomMenuItem: BottomMenuItem,
    ) {
        handleBottomBarSelection(mView, bottomMenuItem)
    }

    private fun selectBottomBarItemAfterBottomMenuGate(
        mView: View,
        bottomMenuItem: BottomMenuItem,
    ) {
        handleBottomBarSelection(mView, bottomMenuItem)
    }

    private fun selectBottomBarItemAfterBottomMenuDetailsGate(
        mView: View,
        bottomMenuItem: BottomMenuItem,
    ) {
        handleBottomBarSelection(mView, bottomMenuItem)
    }

    /**
     * Acts only on true; consumeRetryAppLaunchPremiumGate is called before the launch gate is
     * scheduled again.
     */
    private fun onRetryAppLaunchPremiumGate(retryRequested: Boolean?) {
        if (retryRequested == true) {
            profileSharedViewModel.consumeRetryAppLaunchPremiumGate()
            checkInitialDefaultPremiumAccessIfNeeded()
        }
    }

    /**
     * eventId must not be null, because !! throws otherwise. Only when SessionManager accepts the
     * id does the profile model log out, and the login screen is pushed unless guest browsing is
     * allowed in settings.
     */
    private fun onSessionExpiredEvent(eventId: Long?) {
        if (SessionManager.consumeSessionExpiredEvent(eventId!!)) {
            profileSharedViewModel.onLogout()
            val login = APIData.getInstance().getSettingsData(this)
            if (!ViewUtils.isEnabled(
                    login?.general1?.login_settings?.guest_browsing_allowed_bool,
                )
            ) {
                addFragment(LoginFragment())
            }
        }
    }

    private fun showMessageToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Gates under "chat". When runPremiumAccess returns false because no host fragment exists, the
     * supplier runs directly.
     */
    fun startChatActivity() {
        AMSUtils.showLogs("Inside Click chat")
        val openChat = HomeActivitySupplier(this, 4) as () -> Unit
        if (!runPremiumAccess("chat", null, openChat)) {
            openChat()
        }
    }

    /**
     * Static helpers that take the activity as a parameter. Each returns Unit typed as Any, except
     * handleIndexTask and handleIndexUpdate, which declare no return type.
     */
    internal companion object {
        @JvmStatic
        fun onMoreHomeScreenAccessGranted(activity: HomeActivity, position: Int, item: BottomMenuItem): Any {
            activity.handleMoreSelection(position, item)
            return Unit
        }
        @JvmStatic
        fun onMoreCoreFeatureAccessGranted(activity: HomeActivity, position: Int, item: BottomMenuItem): Any {
            activity.handleMoreSelection(position, item)
            return Unit
        }
        @JvmStatic
        fun onMoreWebViewAccessGranted(activity: HomeActivity, position: Int, item: BottomMenuItem): Any {
            activity.handleMoreSelection(position, item)
            return Unit
        }
        @JvmStatic
        fun onMoreBottomMenuAccessGranted(activity: HomeActivity, position: Int, item: BottomMenuItem): Any {
            activity.handleMoreSelection(position, item)
            return Unit
        }
        @JvmStatic
        fun onMoreBottomMenuDetailsAccessGranted(activity: HomeActivity, position: Int, item: BottomMenuItem): Any {
            activity.handleMoreSelection(position, item)
            return Unit
        }
        @JvmStatic
        fun onAllAppsTap(activity: HomeActivity): Any {
            // Haptic feedback is played on the all-apps icon before handleAllApps runs.
            activity.allAps.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            activity.handleAllApps()
            return Unit
        }
        @JvmStatic
        fun onNetworkConnectionChanged(activity: HomeActivity, isConnected: Boolean?): Any {

            // Nothing happens outside offline mode or when isConnected is null, apart from clearing
            // isFirstLaunch.
            if (AMSCustomColorUtils.isOfflineModeEnabled(activity)) {
                isConnected?.let {
                    // Redraws the all-apps icon on every non-null change, then asks the language
                    // utilities for an online or offline message; the back-online message is
                    // skipped while isFirstLaunch is set.
                    activity.displayAllAppsFloatingIcon(activity.allAps)
                    if (it) {
                        if (!AMSCustomColorUtils.isFirstLaunch) {
                            AMSLanguageUtils.downloadLanguageStaticModel(
                                activity.getString(R.string.you_are_back_online),
                                HomeActivityFunction1(activity, 0) as (String) -> Unit
                            )
                        }
                    } else {

                        AMSLanguageUtils.downloadLanguageStaticModel(activity.getString(R.string.you_are_offline), HomeActivityFunction1(activity, 0) as (String) -> Unit)
                    }
                }
            }
            // Cleared after the first callback, so a later reconnect does produce the back-online
            // message.
            AMSCustomColorUtils.isFirstLaunch = false
            return Unit
        }
        @JvmStatic
        fun openChatFromNavigation(activity: HomeActivity): Any {
            // Pushes a new chat fragment with FROM_BOTTOM false onto the current tab, the same as
            // addCustomChatFragment does.
            val fragment = CustomChatFragment()
            val bundle = Bundle()
            bundle.putBoolean(API.FROM_BOTTOM, false)
            fragment.arguments = bundle
            activity.addFragment(fragment)
            return Unit
        }
        @JvmStatic
        fun openBookmarks(activity: HomeActivity): Any {
            activity.addFragment(BookmarkFragment())
            return Unit
        }
        @JvmStatic
        fun onChatIconClick(activity: HomeActivity): Any {
            activity.startChatActivity()
            return Unit
        }
        @JvmStatic
        fun addCustomChatFragment(activity: HomeActivity): Any {
            with(activity) {
                val customChatFragment = CustomChatFragment()
                val args = Bundle()
                args.putBoolean(API.FROM_BOTTOM, false)
                customChatFragment.arguments = args
                addFragment(customChatFragment)
            }
            return Unit
        }
        @JvmStatic
        fun showTranslatedMessage(activity: HomeActivity, message: String): Any {
            activity.showMessageToast(message)
            return Unit
        }
        @JvmStatic
        fun handleRetryAppLaunchPremiumGate(activity: HomeActivity, retryRequested: Boolean?): Any {
            activity.onRetryAppLaunchPremiumGate(retryRequested)
            return Unit
        }
        @JvmStatic
        fun handleSessionExpiredEvent(activity: HomeActivity, eventId: Long?): Any {
            activity.onSessionExpiredEvent(eventId)
            return Unit
        }
        @JvmStatic
        fun storeOfflineText(activity: HomeActivity, value: String): Any {
            AMSUtils.offlineText = value
            return Unit
        }
        @JvmStatic
        fun applyCurrentLanguage(activity: HomeActivity, text: String): Any {
            with(activity) {
                // text only acts as a trigger: when it is non-empty, the language JSON named by
                // str_current_language is applied, not text itself.
                if (text.isNotEmpty()) AMSLanguageUtils.applyLanguageJSONData(getString(R.string.str_current_language))
            }
            return Unit
        }
        @JvmStatic
        fun openMiuiPermissionEditor(activity: HomeActivity, confirmed: Boolean): Any {
            with(activity) {
                if (confirmed) {
                    // When confirmed, starts the vendor permission editor for this package through
                    // an explicit component; if that component is not installed, startActivity
                    // throws ActivityNotFoundException.
                    val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                    intent.setClassName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity",
                    )
                    intent.putExtra("extra_pkgname", packageName)
                    startActivity(intent)
                }
            }
            return Unit
        }
        @JvmStatic
        fun onBottomBarHomeScreenAccessGranted(activity: HomeActivity, mView: View, bottomMenuItem: BottomMenuItem): Any =
            activity.selectBottomBarItemAfterHomeScreenGate(mView, bottomMenuItem)
        @JvmStatic
        fun onBottomBarCoreFeatureAccessGranted(activity: HomeActivity, mView: View, bottomMenuItem: BottomMenuItem): Any =
            activity.selectBottomBarItemAfterCoreFeatureGate(mView, bottomMenuItem)
        @JvmStatic
        fun onBottomBarWebViewAccessGranted(activity: HomeActivity, mView: View, bottomMenuItem: BottomMenuItem): Any =
            activity.selectBottomBarItemAfterWebViewGate(mView, bottomMenuItem)
        @JvmStatic
        fun onBottomBarBottomMenuAccessGranted(activity: HomeActivity, mView: View, bottomMenuItem: BottomMenuItem): Any =
            activity.selectBottomBarItemAfterBottomMenuGate(mView, bottomMenuItem)
        @JvmStatic
        fun onBottomBarBottomMenuDetailsAccessGranted(activity: HomeActivity, mView: View, bottomMenuItem: BottomMenuItem): Any =
            activity.selectBottomBarItemAfterBottomMenuDetailsGate(mView, bottomMenuItem)
        /**
         * openBottomFallback and applyBottomFallback do the same thing, and so do openMoreFallback
         * and applyMoreFallback.
         */
        @JvmStatic
        fun openBottomFallback(activity: HomeActivity, destination: InitialPremiumFallbackDestination.Bottom): Any =
            activity.navigateToBottomPosition(destination.position)
        @JvmStatic
        fun applyBottomFallback(activity: HomeActivity, destination: InitialPremiumFallbackDestination.Bottom): Any =
            activity.navigateToBottomPosition(position = destination.position)
        @JvmStatic
        fun openMoreFallback(activity: HomeActivity, destination: InitialPremiumFallbackDestination.More): Any =
            activity.navigateToMorePosition(destination.position)
        @JvmStatic
        fun applyMoreFallback(activity: HomeActivity, destination: InitialPremiumFallbackDestination.More): Any =
            activity.navigateToMorePosition(position = destination.position)
        /**
         * Runs the launch premium gate for the default tab, taking defaultSelection and treating a
         * negative value as 0. While that tab's fragment exists but is not attached, it re-posts
         * itself up to five times; after that it checks with whatever host is found. The first
         * gate that applies runs with an empty grant callback, since the tab is already showing.
         * Cancelling moves to the fallback destination, and exitAppOnCancel is set when there is
         * none.
         */
        @JvmStatic
        fun handleIndexTask(activity: HomeActivity, retryCount: Int) {
            with(activity) post@{
                val position = defaultSelection?.takeIf { it >= 0 } ?: 0
                val currentFragment = viewFragment?.getCurrentFragment(position)
                // A position without a settings item, such as the "more" tab at 4, means no launch
                // gate.
                val item = fragmentPositionToBottomMenu[position] ?: return@post
                val destination = findInitialPremiumFallbackDestination(position)
                val exitAppOnCancel = shouldExitAppOnInitialPremiumCancel(position)
                val onCancelAction: (() -> Unit)? = when (destination) {
                    is InitialPremiumFallbackDestination.Bottom -> {
                        HomeActivityBottomFallbackSupplier(this, destination, 0) as () -> Unit
                    }
                    is InitialPremiumFallbackDestination.More -> {
                        HomeActivityMoreFallbackSupplier(this, destination, 0) as () -> Unit
                    }
                    null -> null
                }

                // A null fragment does not retry. Example: at retryCount 4 the next post carries
                // 5, and at 5 the check goes on without waiting.
                if (currentFragment?.isAdded == false && retryCount < 5) {
                    checkInitialDefaultPremiumAccessIfNeeded(retryCount + 1)
                    return@post
                }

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
        @JvmStatic
        fun handleIndexUpdate(activity: HomeActivity, position: Int) {
            with(activity) {
                // An unknown position passes a null item, so handleMoreSelection only pushes
                // moreFragment[position] when that index exists.
                handleMoreSelection(position, moreFragmentPositionToBottomMenu[position])
            }
        }
        /**
         * Runs the side-menu default. A default that opens in the browser selects an in-app bottom
         * tab (or tab 0) and then opens the URL. Any other default has its screen pushed with
         * addFragment while the bar highlights 0; the pager page is not changed, and
         * defaultSelection -1 becomes 0.
         */
        @JvmStatic
        fun onCustomMenuAction(default: CustomProMenus, activity: HomeActivity): Any {
            with(activity) {
                if (default.item_type == "web_view" && default.open_in_external_browser == true &&
                    default.web_view_url.isNotEmpty()
                ) {
                    // Select the first active bottom tab that does not open in an external browser
                    var selectedInternalTab = false
                    // This loop follows the HashMap's iteration order, unlike
                    // findInitialPremiumFallbackDestination, which sorts through a TreeMap.
                    for ((position, bottomItem) in fragmentPositionToBottomMenu) {
                        if (bottomItem.status == 1 &&
                            !(bottomItem.item_type == "web_view" && bottomItem.open_in_external_browser == true)
                        ) {
                            defaultSelection = position
                            bottomBar.updateButtonUI(position)
                            selectedInternalTab = true
                            break
                        }
                    }
                    if (!selectedInternalTab) {
                        defaultSelection = 0
                        bottomBar.updateButtonUI(0)
                    }
                    val webUrl = default.web_view_url.trim()
                    val externalUrl =
                        if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://")) "https://$webUrl" else webUrl
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl)))
                } else {
                    // The side-menu item is converted so loadScreen can build it; a null screen (a
                    // disabled menu or chat) leaves the bar and selection unchanged.
                    val fragment = activity.loadScreen(true, activity.toBottomMenuItem(default))
                    if (fragment != null) {
                        if (defaultSelection == -1) {
                            defaultSelection = 0
                        }
                        bottomBar.updateButtonUI(0)
                        activity.addFragment(fragment)
                    }
                }
            }
            return Unit
        }
    }

    /**
     * Copies the current configuration and sets only its layout direction from locale, then
     * returns a context created from that configuration; attachBaseContext uses it for the saved
     * language.
     */
    private fun updateLocale(context: Context, locale: Locale): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }

    /**
     * true replaces all system UI flags with stable, fullscreen layout, which drops
     * LIGHT_STATUS_BAR and gives light status icons. false adds LIGHT_STATUS_BAR to the existing
     * flags, giving dark icons.
     */
    fun changeStatusIcon(isDark: Boolean) {
        if (isDark) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or   // dark status bar text
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
    }

    /**
     * Common gate runner for the side-menu, chat, bookmark and notification paths. With no host
     * fragment it returns false and does nothing, so the caller opens the item itself. Otherwise
     * it hands off to PremiumAccessHelper and returns true.
     */
    private fun runPremiumAccess(
            moduleType: String,
            additionalData: Any? = null,
            onAccessGranted: () -> Unit,
            onCancelAction: (() -> Unit)? = null,
            exitAppOnCancel: Boolean = false
    ): Boolean {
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

    /**
     * Makes the window edge-to-edge with transparent system bars and installs an inset listener on
     * flContainer. The listener pads left and right by the system bar insets and never pads the
     * top. It publishes the status bar height and the bottom padding to AMSCustomColorUtils and
     * consumes the insets, so children receive none.
     */
    private fun setStatusBarColor() {


            // Dark mode sets the flags directly; other modes choose the status icon colour from
            // the title bar or web header colour in getStatusColor.
            if (AMSCustomColorUtils.colorMode == AMSColorUtils.ColorMode.DARK) {
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                // Handle light mode text color
                getStatusColor(API.appProductType == "web_to_app")
            }
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            WindowCompat.setDecorFitsSystemWindows(window, false)

            val flayout: ConstraintLayout = requireViewById(R.id.flContainer)
            var statusbarHeight =0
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
                if(isBottomEnabled() && bottomMenuItems.isNotEmpty()) true else false
                }catch (e: Exception){
                    false
                }

                // If either condition is met, use the navigation height, otherwise 0
                val finalBottomPadding = if (shouldApplyPadding || hasButtons) navigationHeight.bottom else 0


                // Example: gesture navigation with a navigation inset of 48 and a gesture inset of
                // 80 gives hasButtons false, so the padding is 48 with a bar of items and 0
                // without one. Three-button navigation with 126 for both gives 126 either way.
                view.setPadding(
                        systemBarInsets.left,
                        0,
                        systemBarInsets.right,
                        finalBottomPadding
                )

                // A reported height of 0 falls back to 140 px, the same fallback as
                // setStatusColorHeight.
                if (statusbarHeight == 0) {
                    statusbarHeight = 140
                }

                AMSCustomColorUtils.statusHeight = statusbarHeight
                AMSCustomColorUtils.navigationHeight = finalBottomPadding

                WindowInsetsCompat.CONSUMED
            }

    }

    /**
     * Only "chat" and "bookmark" can be core-feature gated, and only when a product id resolves
     * for that type.
     */
    private fun shouldCheckCoreFeaturePremium(itemType: String?): Boolean {
        val premiumModuleType = getCoreFeatureModuleType(itemType) ?: return false
        return hasResolvedProductId(premiumModuleType, null)
    }

    /**
     * Only the "home" type, trimmed and case-insensitive, can be home-screen gated, and only when
     * a "home_screen" product id resolves.
     */
    private fun shouldCheckHomeScreenPremium(itemType: String?): Boolean {
        if (itemType?.trim()?.lowercase(Locale.ROOT) != "home") {
            return false
        }
        return hasResolvedProductId("home_screen", null)
    }

    /**
     * True when no free bottom tab or grid entry exists, so cancelling the launch gate would leave
     * nothing to show.
     */
    private fun shouldExitAppOnInitialPremiumCancel(excludingBottomPosition: Int): Boolean {
        return findInitialPremiumFallbackDestination(excludingBottomPosition) == null
    }

    /**
     * Same test as hasResolvedProductId("bottom_menu", item), written out inline.
     */
    private fun shouldCheckBottomMenuPremium(bottomMenuItem: BottomMenuItem): Boolean {
        val settingsData = data ?: APIData.getInstance().getSettingsData(this) ?: return false
        val premiumProductId = ProductIdMapper.getProductIdForModuleType(
            "bottom_menu",
            settingsData,
            bottomMenuItem
        )
        return !premiumProductId.isNullOrBlank()
    }

    /**
     * Needs a non-blank id, a PageDetailFragment screen (cms_page or cms_post with an id) and a
     * "dynamic_options" product id for the item_type and item_id map. Example: a "cms_post" item
     * with id "7" builds a PageDetailFragment and looks up the map with item_type "cms_post" and
     * item_id "7".
     */
    private fun shouldCheckBottomMenuDetailsPremium(bottomMenuItem: BottomMenuItem): Boolean {
        val selectedItemId = bottomMenuItem.individual_selected_item_id
            ?: bottomMenuItem.invidual_selected_item_id
        if (selectedItemId.orEmpty().trim().isEmpty()) return false

        val fragment = loadScreen(
            true,
            bottomMenuItem
        ) ?: return false
        if (fragment !is PageDetailFragment) return false

        return hasResolvedProductId(
            "dynamic_options",
            dynamicOptionsMapFromBottomMenuItem(bottomMenuItem)
        )
    }

    /**
     * Activity-level back action: shows the exit confirmation when enable_prompt_on_exit converts
     * to 1, otherwise ends this task's activities with finishAffinity. It does not pop
     * sub-fragments.
     */
    fun activityBackPressed() {
        if (APIData.getInstance().getSettingsData(this)?.general1?.enable_prompt_on_exit?.toInt() == 1) {
            showBottomSheet()
        } else {
            finishAffinity()
        }
    }

    /**
     * Exit confirmation sheet with yes and no texts; its listener is attached after show() is
     * called.
     */
    private fun showBottomSheet() {
        val commonBtmSheet = BottomSheetCommonFragment()
        val bundle = Bundle()
        bundle.putString("bottom_sheet", "language")
        commonBtmSheet.arguments = bundle
        val config = BottomSheetModel()
        config.setDialogTitle(getString(R.string.exit_app))
        config.setDialogDescription(getString(R.string.exit_sub))
        config.setPositiveButtonText(getString(R.string.yes))
        config.setNegativeButtonText(getString(R.string.no))
        commonBtmSheet.setConfig(config)
        commonBtmSheet.show(supportFragmentManager, commonBtmSheet.tag)
        commonBtmSheet.setListener(HomeActivityExitSheetListener(commonBtmSheet, this))

    }

    /**
     * Shows a BottomSheetCommonFragment with "bottom_sheet" set to "settings" and passes isClicked
     * into the sheet's listener.
     */
    private fun showNotificationBottomSheet(isClicked: (Boolean) -> Unit) {

        val commonBtmSheet = BottomSheetCommonFragment()
        val bundle = Bundle()
        bundle.putString("bottom_sheet", "settings")
        commonBtmSheet.arguments = bundle
        commonBtmSheet.show(supportFragmentManager, commonBtmSheet.tag)
        commonBtmSheet.setListener(HomeActivityNotificationSheetListener(commonBtmSheet, isClicked))

    }

    /**
     * Applies the saved language before resources load. The LANG preference replaces DEFAULT_LANG
     * unless it is empty or "0", and a usable code wraps the context through updateLocale. With
     * languages disabled or no usable code the base context is passed on unchanged, and a null
     * base also goes straight to super.
     */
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

                // Example: DEFAULT_LANG "en" with LANG "0" keeps "en", while LANG "fr" switches to
                // "fr".
                if (langFromPref.isNotEmpty() && langFromPref != "0") {
                    currentLang = langFromPref
                }


                super.attachBaseContext(
                    if (currentLang.isNotEmpty() && currentLang != "0") {
                        updateLocale(newBase, Locale(currentLang))
                    } else {
                        newBase
                    }
                )
            }else{
                super.attachBaseContext(newBase)
            }
        }
        if (newBase == null) {
            super.attachBaseContext( newBase)
        }
    }

    /**
     * Skipped for APPETIZE_BUILD. When the device reports internet the status becomes true
     * whatever isEnabled says; otherwise isEnabled is passed through.
     */
    fun changeNetworkStatus(isEnabled: Boolean) {
        CommonUtils.showLogsError("-------------set network status called----------------")
        if (!API.APPETIZE_BUILD) {

            getNetworkViewModel().changestatus(if (AMSUtils.checkForInternet(this)) true else isEnabled)
        }
    }

    /**
     * Finds the bottom tab that a notification item matches, returning an index into
     * bottomMenuItemsMain or -1, and searches only when there are one to five enabled items. CMS
     * types match when both ids are empty or both are equal, post_search and settings match on
     * type alone, and other types never match. loadFromMenu treats the index as a tab position,
     * which equals the adapter index only when every item loaded.
     */
    fun checkBottomBarMenu(itemType: BottomMenuItem): Int {

        var positon = -1
        var ispresent = false
        if (bottomMenuItemsMain.size in 1..5) {


            for (i in 0 until bottomMenuItemsMain.size) {
                val item = bottomMenuItemsMain[i]
                ispresent = false
                if (item.item_type == itemType.item_type) {
                    // The incoming item's individual_selected_item_id is compared with the menu
                    // item's invidual_selected_item_id field.
                    val bottomItemId = itemType.individual_selected_item_id
                    val menuItemId = item.invidual_selected_item_id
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

    /**
     * Converts a side-menu entry so loadScreen and the bottom-menu premium helpers can be reused.
     * The selected id is passed for each of the first three arguments, the name for both name
     * arguments, and status 1.
     */
    private fun toBottomMenuItem(item: CustomProMenus): BottomMenuItem {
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

    fun enableChatFloatingIcon(visibility :Int) {
        try {
            // Only View.VISIBLE depends on the settings; any other value, such as View.GONE, is
            // applied directly without checks.
            if(visibility == View.VISIBLE ) {
                // VISIBLE is applied only when showFloatingChatIcon is 1 and at least one support
                // module has module_status 1; otherwise the icon keeps its current visibility.
                val chatStatus = data?.billing?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon

                if (chatStatus == 1){
                    val dataresponse = data?.billing?.subscription_add_ons?.customer_support_modules?.data
                    if(dataresponse !=null && dataresponse.size > 0) {
                        var hasChat = false
                        for (i in dataresponse){
                            if(i.module_status == 1){
                                hasChat = true
                                break
                            }
                        }
                        if(hasChat){
                            chatFloat?.visibility = View.VISIBLE
                        }
                    }
                }
            }else
                chatFloat?.visibility = visibility
        }catch (e: Exception){
            e.printStackTrace()
        }

    }

    val offlineText: String
        /**
         * Retrieves the offline text from AMSUtils.
         * If the text is empty, it initializes it with a default value.
         *
         * @return The offline text as a String.
         */
        get() {
            val txt = AMSUtils.offlineText
            if(txt.length <= 0) {
                AMSUtils.offlineText = getString(R.string.ams_750)
                AMSLanguageUtils.downloadLanguageModel(
                    getString(R.string.ams_750),
                    HomeActivityFunction1(this, 3) as (String) -> Unit
                )
            }
            // txt was read before the default was stored, so the first call after an empty value
            // returns "", and later calls return whatever AMSUtils.offlineText then holds.
            return txt
        }

    /**
     * Acts only outside dark mode, and reloads data from APIData as a side effect. For a
     * web-to-app build with a web header colour set and show_app_header_bool "1", the status icons
     * follow that colour; otherwise they follow the title bar colour.
     */
    fun getStatusColor(isWebView:Boolean){
        if(AMSCustomColorUtils.colorMode != AMSColorUtils.ColorMode.DARK) {

            var titleColor: AMSColorModel = AMSCustomColorUtils.titleBarColor
            data = APIData.getInstance().getSettingsData(this)
            if(isWebView && data?.web_view_settings?.background_color?.app_data != null) {
                if (data?.web_view_settings?.show_app_header_bool == "1") {
                    val webBackgroundColor = data?.web_view_settings?.background_color?.app_data!!
                    titleColor = AMSCustomColorUtils.getCustomBackgroundColor(
                        webBackgroundColor
                    )
                } else {
                    titleColor = AMSCustomColorUtils.titleBarColor
                }
            }
            changeStatusIcon(AMSCustomColorUtils.getStatusColor(titleColor))
        }
    }

    /**
     * Entry for side-menu taps, with the same gate order as handleSideMenuDefaultWithPremium but
     * for a BottomMenuItem and without cancel handling. The web-view test uses the bottom-menu
     * rule, so items that open externally are not gated. true means a gate took over, and false
     * tells the caller to open the item itself.
     */
    fun handleSideMenuClickWithPremium(item: BottomMenuItem, onAccessGranted: () -> Unit): Boolean {
        if (shouldCheckSideMenuPremium(item)) {
            return runPremiumAccess("side_menu", item, onAccessGranted)
        }
        if (shouldCheckHomeScreenPremium(item.item_type)) {
            return runPremiumAccess("home_screen", null, onAccessGranted)
        }
        val coreFeatureModuleType = getCoreFeatureModuleType(item.item_type)
        if (coreFeatureModuleType != null && shouldCheckCoreFeaturePremium(item.item_type)) {
            return runPremiumAccess(coreFeatureModuleType, null, onAccessGranted)
        }
        val webViewUrl = getBottomMenuWebViewUrlForPremium(item)
        if (!webViewUrl.isNullOrEmpty()) {
            return runPremiumAccess("web_view", webViewUrl, onAccessGranted)
        }
        if (shouldCheckSideMenuDetailsPremium(item)) {
            return runPremiumAccess("dynamic_options", dynamicOptionsMapFromBottomMenuItem(item), onAccessGranted)
        }
        return false
    }



    fun hideBottomBar(){
        bottomBar.setBottomBarVisibility(View.GONE)
    }


    fun hideChatIcon(){
        chatFloat?.gone()
    }

    /**
     * A missing enable_menu counts as enabled; otherwise ViewUtils.isEnabled decides. When it is
     * false, loadScreen returns null for "main_menu".
     */
    val isMenuEnabled: Boolean get() {
        return if (data?.appearance?.side_menu?.enable_menu == null)
            true
        else {
            ViewUtils.isEnabled(data?.appearance?.side_menu?.enable_menu)
        }
    }


    /**
     * Used to handle left button action
     * @param leftButton
     * @param fragment
     * */
    fun leftButtonHandle(leftButton: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        // BACK pops the given fragment and MENU opens the side menu; any other button type does
        // nothing.
        try {
            if(leftButton == AMSTitleBar.LeftButtonType.BACK) {
                removeSubFragment(fragment)
            } else if(leftButton == AMSTitleBar.LeftButtonType.MENU) {
                menuHandler()
            }
        } catch (e: Exception) {
            AMSUtils.showException(e)
        }
    }

    /**
     * Switches the bar and pager to position and pops its sub-fragments, but unlike
     * navigateToBottomPosition it leaves mBottomBarPosition and previousBottomBarPostition
     * unchanged.
     */
    fun loadFromMenu(position: Int){
        try {

            bottomBar.updateButtonUI(position)
            loadFragment(position)
            viewFragment?.removeAllSubViewFragment(position)
        }catch (ex:Exception){
            CommonUtils.showException(ex)
        }
    }

    /**
     * Acts only when the current fragment is a chat fragment: it returns to
     * previousBottomBarPostition and makes that the current tab, without updating
     * previousBottomBarPostition itself.
     */
    fun loadPreviousFragment(){
        if(currentFragment is CustomChatFragment){
            bottomBar.updateButtonUI(previousBottomBarPostition)
            loadFragment(previousBottomBarPostition)
            mBottomBarPosition = previousBottomBarPostition
            currentFragment = viewFragment?.getCurrentFragment(mBottomBarPosition)
        }

    }

    /**
     * Builds the fragment for the given menu item type, or returns null when the item is disabled
     * @param isBottomBar
     * @param itemType
     * */
    fun loadScreen(isBottomBar: Boolean, itemType: BottomMenuItem): Fragment? {
        // Starts as a bare Fragment, so an unknown type, chat without a subscription_add_ons
        // block, or a caught exception all return an empty Fragment. null comes only from a
        // disabled main menu or chat with no active module. The bundle always carries FROM_BOTTOM,
        // plus POST_TITLE when the name is non-empty.
        var fragment: Fragment = Fragment()
        val bundle = Bundle()
        bundle.putBoolean(API.FROM_BOTTOM, isBottomBar)
        if (itemType.item_name.isNotEmpty()) {
            bundle.putString(API.POST_TITLE, itemType.item_name)
        }
        // Reads invidual_selected_item_id first and individual_selected_item_id second, the
        // reverse of the premium helpers.
        val itemId = itemType.invidual_selected_item_id ?: itemType.individual_selected_item_id

        when (itemType.item_type) {
            "web_view" -> {
                fragment = CustomWebFragment()
                bundle.putString("url", itemType.web_view_url)
            }

            "post_search" -> {
                fragment = PostSearchFragment()
                bundle.putBoolean(API.FROM_SEARCH, true)
            }

            "settings" -> fragment = SettingsFragmentCompose()
            "main_menu" -> {
                try {
                    if(isMenuEnabled) fragment = MenuFragment() else return null
                }catch (ex:Exception) {
                    AMSUtils.showException(ex)
                }
            }
            "cms_category" -> {
                // With an id, a post list filtered by that single category is shown; without one,
                // the category list is shown.
                if (itemId?.isNotEmpty() == true) {
                    val category: MutableList<String> = mutableListOf()
                    category.add(itemId)

                    fragment = PostBlogListFragment()
                    bundle.putStringArrayList(API.CATEGORY_ID , ArrayList(category))
                    bundle.putBoolean("fromPost", true)
                } else {
                    fragment = PostCategoryComposeFragment()
                }
            }
            "cms_page" -> {
                if (itemId?.isNotEmpty() == true) {
                    fragment = PageDetailFragment()
                    bundle.putString(API.PAGE_ID, itemId)
                } else {
                    fragment = PageListComposeFragment()
                }
            }
            "cms_post" -> {
                // PageDetailFragment serves both single pages and single posts; POST_ID together
                // with FROM_POST marks the post case.
                if (itemId?.isNotEmpty() == true) {
                    fragment = PageDetailFragment()
                    bundle.putString(API.POST_ID, itemId)
                    bundle.putBoolean(API.FROM_POST, true)
                } else {
                    fragment = PostBlogListFragment()
                    bundle.putBoolean(API.ALL_POSTS, true)
                }
            }
            "cms_tag" -> {
                if (itemId?.isNotEmpty() == true) {
                    val tagIds: MutableList<String> = mutableListOf()
                    tagIds.add(itemId)
                    fragment = PostBlogListFragment()
                    bundle.putStringArrayList(API.TAG_ID, ArrayList(tagIds))
                    bundle.putBoolean("fromPost", true)
                } else {
                    fragment = PostTagsComposeFragment()
                    bundle.putBoolean(API.ALL_POSTS, true)
                }
            }

            "profile" -> {
                fragment = ProfileFragment()
            }
            "cart" -> fragment = CartFragment()
            "bookmark" -> fragment = BookmarkFragment()
            "chat" -> {
                // Chat needs the module group's status to be 1 and at least one module with
                // module_status 1.
                try {
                    if (data?.billing?.subscription_add_ons != null) {
                        var hasChat = false

                        val chatModule = data?.billing?.subscription_add_ons?.customer_support_modules
                        if (chatModule?.status == 1) {
                            if (chatModule.data != null && chatModule.data!!.size > 0) {

                                for (i in chatModule.data!!) {
                                    if (i.module_status == 1) {
                                        hasChat = true
                                        break
                                    }
                                }
                            }
                        }
                        if (hasChat) fragment = CustomChatFragment() else return null
                    }
                } catch (ex: Exception) {
                    AMSUtils.showException(ex)
                }
            }
        }

        fragment.arguments = bundle
        return fragment
    }

    /**
     * Tab tap entry point. Gates are tried in this order: bottom_menu product, home screen, chat
     * or bookmark, in-app web view, page or post detail. When a gate applies, the bar first
     * returns to the tab already showing, and the tapped tab is selected only after access is
     * granted; otherwise it is selected at once.
     */
    override fun onBottomBarClick(v: View) {
        try {
            previousBottomBarPostition = mBottomBarPosition

            // v.id is the adapter position. The "more" tab at 4 has no entry, so it passes every
            // test and reaches handleBottomBarSelection with a null item.
            val bottomMenuItem = fragmentPositionToBottomMenu[v.id]

            // Premium check for normal bottom menu items
            if (bottomMenuItem != null && shouldCheckBottomMenuPremium(bottomMenuItem)) {
                bottomBar.updateButtonUI(mBottomBarPosition)
                checkBottomMenuPremiumAccess(bottomMenuItem, onAccessGranted = HomeActivityBottomMenuSupplier(this, v, bottomMenuItem, 3) as () -> Unit)
            } else if (shouldCheckHomeScreenPremium(bottomMenuItem?.item_type)) {
                // Premium check for home screen items
                bottomBar.updateButtonUI(mBottomBarPosition)
                checkHomeScreenPremiumAccess(onAccessGranted = HomeActivityBottomMenuSupplier(this, v, bottomMenuItem, 0) as () -> Unit)
            } else if (shouldCheckCoreFeaturePremium(bottomMenuItem?.item_type)) {
                // Premium check for core API feature screens
                bottomBar.updateButtonUI(mBottomBarPosition)
                checkCoreFeaturePremiumAccess(bottomMenuItem?.item_type, onAccessGranted = HomeActivityBottomMenuSupplier(this, v, bottomMenuItem, 1) as () -> Unit)
            } else {
                val premiumCheckUrl = bottomMenuItem?.let { getBottomMenuWebViewUrlForPremium(it) }
                if (!premiumCheckUrl.isNullOrEmpty()) {
                    bottomBar.updateButtonUI(mBottomBarPosition)
                    checkWebViewPremiumAccess(premiumCheckUrl, onAccessGranted = HomeActivityBottomMenuSupplier(this, v, bottomMenuItem, 2) as () -> Unit)
                } else // Premium check for bottom menu details screens
                    if (bottomMenuItem != null && shouldCheckBottomMenuDetailsPremium(bottomMenuItem)) {
                        bottomBar.updateButtonUI(mBottomBarPosition)
                        checkBottomMenuDetailsPremiumAccess(bottomMenuItem, onAccessGranted = HomeActivityBottomMenuSupplier(this, v, bottomMenuItem, 4) as () -> Unit)
                    } else handleBottomBarSelection(v, bottomMenuItem)
            }
        } catch (e: Exception) {
            AMSUtils.showException(e)
        }
    }

    /**
     * Both orientations re-run setStatusBarColor, reinstalling the transparent bars and the inset
     * listener. When the saved theme is DEFAULT, a system switch between night and day that
     * disagrees with the current colour mode resets the mode to DEFAULT and starts EmptyActivity.
     */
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
            // UI_MODE_NIGHT_NO counts as light; any other night value, including undefined, counts
            // as dark.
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

    /**
     * The order matters here: views are bound before settings are read, data is set before the bar
     * is built, and the bar is built before the chat icon, the permission request, the chat
     * launcher and OneSignal, which read bottomMenuItems or the settings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLanguage(CMSSharePreferences.getStringSharedPreferences(API.LANG, this))
        AMSCustomColorUtils.setApplaunched(true)
        setContentView(R.layout.main)
        setStatusColorHeight(this)

        // Two observers share retryAppLaunchPremiumGate: this one repeats the permission request
        // on every value, and the next passes the value to HomeActivityFunction1.
        profileSharedViewModel.retryAppLaunchPremiumGate.observe(this) {
            checkPermission()
        }
        profileSharedViewModel.retryAppLaunchPremiumGate.observe(this, HomeActivitySamObserver(HomeActivityFunction1(this, 1) as (Boolean?) -> Unit))

        allAps = requireViewById(R.id.allAps)
        chatFloat = findViewById(R.id.chatFloat)
        bottomBar = requireViewById(R.id.bottomBar)
        viewFragment = findViewById(R.id.fragmentParent)
        val mInstanceLayout = findViewById<ConstraintLayout>(R.id.main)


        // On session expiry: unblocks navigation clicks while the navigation screen is visible,
        // lets SessionManager handle and reset the flag, then invokes HomeActivityFunction1 with
        // the current time in milliseconds.
        SessionManager.sessionExpiredEvent.observe(this) { sessionExpired ->
            if (sessionExpired) {
                if (NavigationActivity.isNavigationVisible) {
                    NavigationActivity.unBlockNavigationClick()
                }
                SessionManager.handleSessionExpired(this)
                SessionManager.resetSessionExpiredFlag()
                HomeActivityFunction1(this, 2).invoke(System.currentTimeMillis())
            }
        }

        val settingsData = APIData.getInstance().getSettingsData(this)

        // Offline handling runs only when settings enable it and the build is not APPETIZE_BUILD;
        // otherwise the selection is stored as off, the stored offline key is removed and
        // first-launch is cleared.
        if (ViewUtils.isEnabled(settingsData?.general1?.enable_offline_mode) && !API.APPETIZE_BUILD) {
            // Read only for the getter's side effect, which stores a default offline text when
            // none is set.
            offlineText

            if (!AMSUtils.checkForInternet(this)) {
                AMSLanguageUtils.downloadLanguageStaticModel(
                    getString(R.string.str_current_language),
                    HomeActivityFunction1(this, 4) as (String) -> Unit
                )
            }

            // With the offline-mode selection on, a NetworkMonitor feeds the network view model,
            // and the offline bar and the all-apps icon follow its connection state.
            if (AMSCustomColorUtils.isOfflineModeEnabled(this)) {

                AMSCustomColorUtils.saveOfflineModeSelection(true, this)

                networkMonitor = NetworkMonitor(this, getNetworkViewModel())

                getNetworkViewModel().networkConnection.observe(this) { isConnected ->
                    if (isConnected) hideOfflineBar() else showOfflineBar()
                }
                getNetworkViewModel().networkConnection.observe(this, HomeActivitySamObserver(HomeActivityFunction1(this, 5) as (Boolean?) -> Unit))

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

        // In demo builds the all-apps icon is created, and tapping it clears and redraws it.
        if (API.IS_DEMO) {
            allAps.createFloatIcon(model, com.obvomex.baselibrary.R.drawable.round1)
            allAps.setOnIconClick(mInstanceLayout, null, this) {
                allAps.removeAllViews()
                displayAllAppsFloatingIcon(allAps)
            }
        }

        // Stores icon base URLs as aws_url/directory/ with a trailing slash. The flat-icon base is
        // aws_url/user_id/app_id/ followed by the flaticon directory with no trailing slash, and
        // initBottomBar appends the icon name directly to it.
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

        APIData.getInstance().setShowPublishDateListing(settingsData?.post_settings?.showPublishDateListing ?: 0)

        APIData.getInstance().setShowAuthor(settingsData?.post_settings?.showAuthor ?: 0)

        // Set here before the bar decision so loadScreen and the helpers called from initBottomBar
        // or loadEmptyScreen see it.
        data = settingsData

        // A flag that is present but not 1, or an empty item list, means no bar: loadEmptyScreen
        // shows the is_default item's screen if there is one. A missing flag counts as enabled and
        // the bar is built.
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

        // The floating chat icon is built only when chat is enabled and showFloatingChatIcon is 1.
        // The icon tint is the first colour of the configured model, and flat styling applies when
        // the icon type is "black".
        if (settingsData?.billing?.subscription_add_ons?.customer_support_modules?.chatSetting != null) {
            if (ViewUtils.isChatEnabled(this) && settingsData != null) {
                val chatSetting = settingsData?.billing?.subscription_add_ons?.customer_support_modules?.chatSetting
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
                        if (textColor.colorList != null && textColor.colorList!!.isNotEmpty()) {
                            chatFloatValue.setImageIconColor(textColor.colorList!![0])
                        }
                        chatFloatValue.setFlatIcon(chatSetting.floatingChatIconType != null && chatSetting.floatingChatIconType == "black")
                        // 0 is View.VISIBLE, so this call goes through the settings check in
                        // enableChatFloatingIcon.
                        enableChatFloatingIcon(0)
                        chatFloat?.createFloatIcon(
                            chatFloatValue,
                            com.obvomex.baselibrary.R.drawable.outline_chat_icon
                        )
                        chatFloat?.setOnIconClick(mInstanceLayout, null, this, HomeActivitySupplier(this, 1))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }


        // Permissions are not requested when the activity was started with fromSettings set to
        // true.
        try {
            val bundle = intent.extras
            var checkSettings = false
            if (bundle != null && bundle.containsKey("fromSettings")) {
                checkSettings = bundle.getBoolean("fromSettings")
            }
            if (!checkSettings) checkPermission()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Both run after the bar is built; the chat launcher reads bottomMenuItems to choose its
        // offset.
        isInterComLaunch()
        isOneSignal()
    }

    override fun onDestroy() {
        AMSCustomColorUtils.setFirstLaunch(true)
        super.onDestroy()
    }

    override fun onBottomBarDoubleClick(v: View): Boolean {
        try {
            AMSUtils.showLogs("On Double Click")
        } catch (e: Exception) {
            CommonUtils.showException(e)
        }
        return false
    }

    override fun onErrorReceived(msg: String) {
        SentryLogcatAdapter.e("Bottom", msg)
    }

    /**
     * Grid entry tap. The gate order differs from onBottomBarClick: home screen, chat or bookmark,
     * web view, bottom_menu product, then page or post detail. The entry opens through
     * handleMoreSelection only after access is granted or when no gate applies, and the bar is not
     * reset first.
     */
    override fun onMoreFragmentClick(item: AMSBottomMenuList, position: Int) {
        super.onMoreFragmentClick(item, position)
        val bottomMenuItem = moreFragmentPositionToBottomMenu[position]

        // Premium check for home screen items in More menu
        if (shouldCheckHomeScreenPremium(bottomMenuItem?.item_type)) {
            checkHomeScreenPremiumAccess(onAccessGranted = HomeActivityBottomItemSupplier(this, position, bottomMenuItem, 0) as () -> Unit)
            return
        }

        // Premium check for core API feature screens
        if (shouldCheckCoreFeaturePremium(bottomMenuItem?.item_type)) {
            checkCoreFeaturePremiumAccess(bottomMenuItem?.item_type, onAccessGranted = HomeActivityBottomItemSupplier(this, position, bottomMenuItem, 1) as () -> Unit)
            return
        }

        // Premium check for custom WebView URLs in More menu
        val premiumCheckUrl = bottomMenuItem?.let { getBottomMenuWebViewUrlForPremium(it) }
        if (!premiumCheckUrl.isNullOrEmpty()) {
            checkWebViewPremiumAccess(premiumCheckUrl, onAccessGranted = HomeActivityBottomItemSupplier(this, position, bottomMenuItem, 2) as () -> Unit)
            return
        }

        // Premium check logic
        if (bottomMenuItem != null && shouldCheckBottomMenuPremium(bottomMenuItem)) {
            checkBottomMenuPremiumAccess(bottomMenuItem, onAccessGranted = HomeActivityBottomItemSupplier(this, position, bottomMenuItem, 3) as () -> Unit)
        } else if (bottomMenuItem != null && shouldCheckBottomMenuDetailsPremium(bottomMenuItem)) {
            checkBottomMenuDetailsPremiumAccess(bottomMenuItem, onAccessGranted = HomeActivityBottomItemSupplier(this, position, bottomMenuItem, 4) as () -> Unit)
        } else { handleMoreSelection(position, bottomMenuItem) }
    }

    /**
     * Handles three request codes: 54 forwards location results to the current web fragment, 111
     * sets the notification flag from the first result, and 100 (checkPermission's batch) sets it
     * from the POST_NOTIFICATIONS entry. RECORD_AUDIO results are only logged.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AMSUtils.showLogs("on Request Permission Activity")

        when (requestCode) {
            54 -> {
                AMSUtils.showLogs("on Request Permission Geolocation Activity")

                try {
                    if (currentFragment != null && currentFragment is CustomWebFragment) {
                        (currentFragment as CustomWebFragment).locationCallback(
                            requestCode,
                            permissions,
                            grantResults
                        )
                    }
                } catch (e: Exception) {
                    CommonUtils.showException(e)
                }
            }

            111 -> {
                AMSUtils.showLogs("on Request Permission Activity")
                // An empty result array, as for a cancelled request, leaves the flag false.
                API.pushNotificationActivated =
                    grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED

            }

            100 -> {
                AMSUtils.showLogs("on Request Permission General Activity")
                // A cancelled request delivers empty arrays, so this loop does nothing in that
                // case.
                for (i in permissions.indices) {
                    val permission = permissions[i]
                    if (permission == Manifest.permission.POST_NOTIFICATIONS) API.pushNotificationActivated = grantResults[i] == PackageManager.PERMISSION_GRANTED
                    if (permission == Manifest.permission.RECORD_AUDIO) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            AMSUtils.showLogs("RECORD_AUDIO permission granted")
                        } else {
                            // Permission denied
                            AMSUtils.showLogs("RECORD_AUDIO permission denied")
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Reinstalls the edge-to-edge setup and reloads settings. When settings are missing or the
     * app-launched flag is unset, it starts MainActivity and finishes. A pending notification from
     * AMSUtils is routed once and its flag cleared, then the chat icon visibility is checked
     * again.
     */
    override fun onResume() {
        super.onResume()
        setStatusBarColor()

        data = APIData.getInstance().getSettingsData(this)
        if (data == null || !AMSCustomColorUtils.isApplaunched()) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

        if (AMSUtils.isFromNotification) {
            setNavigation(AMSUtils.getNotificationData())
            AMSUtils.isFromNotification = false
        }
        enableChatFloatingIcon(View.VISIBLE)
    }


    /**
     * checkMenuDefault runs on every start, but its side-menu default action runs only while
     * isFirstDefault is set; the global firstDefault flag is then cleared.
     */
    override fun onStart() {
        super.onStart()
        checkMenuDefault()
        AMSUtils.firstDefault = false
    }

    /**
     * A chat current fragment hides the floating icon before the pop. If the pop throws, the
     * activity-level back action (exit prompt or finishAffinity) runs instead.
     */
    fun removeSubFragment(fragment: Fragment) {
        try {
            if (currentFragment != null && currentFragment is CustomChatFragment) {
                enableChatFloatingIcon(View.GONE)
            }
            viewFragment?.removeSubFragment(fragment)
        } catch (e: Exception) {
            activityBackPressed()
            AMSUtils.showException(e)
        }
    }

    /**
     * Routes a notification payload. A non-empty web_view_url takes priority over item_type: the
     * string "true" in open_in_external_browser opens the browser, anything else pushes an in-app
     * web fragment. Chat and bookmark are gated, settings opens directly with the "more" title,
     * and other types select a matching bottom tab or else push their screen with FROM_BOTTOM
     * false.
     */
    fun setNavigation(item: NotificationHandler) {
        AMSUtils.showLogs("Notification Handler - " + item.item_type)

        if (item.web_view_url.isNotEmpty()) {
            if (item.open_in_external_browser == "true") {
                val url = item.web_view_url.trim()
                val safeUrl =
                    if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(safeUrl)))
            } else {
                val bundle = Bundle()
                val fragment: Fragment = CustomWebFragment()
                bundle.putString("url", item.web_view_url)
                fragment.arguments = bundle
                addFragment(fragment)
            }
            return
        }

        // The payload is repacked as a BottomMenuItem so checkBottomBarMenu and loadScreen can be
        // reused, with item_id filling the three id arguments.
        val bottomMenu = BottomMenuItem(
            item.item_id,
            item.item_id,
            item.item_id,
            "",
            0,
            "",
            null,
            null,
            null,
            item.item_title,
            0,
            0,
            item.item_title,
            item.item_type,
            1,
            null,
            item.web_view_url,
            null,
            item.open_in_external_browser == "true",
        )

        // This match trims and lowercases the type, while checkBottomBarMenu and loadScreen below
        // compare item_type exactly.
        when (bottomMenu.item_type.trim().lowercase(Locale.ROOT)) {
            "chat" -> {
                // Runs directly when premium access does not take over
                val openChat = HomeActivitySupplier(this, 2) as () -> Unit
                if (!runPremiumAccess("chat", null, openChat)) {
                    openChat.invoke()
                }
                return
            }

            "bookmark" -> {
                val openBookmark = HomeActivitySupplier(this, 3) as () -> Unit
                if (!runPremiumAccess("bookmark", null, openBookmark)) {
                    openBookmark.invoke()
                }
                return
            }

            "settings" -> {
                val fragment: Fragment =
                    SettingsFragmentCompose()
                val bundle = Bundle()
                bundle.putString(API.POST_TITLE, getString(R.string.more))
                fragment.arguments = bundle
                addFragment(fragment)

                return
            }
        }

        val position = checkBottomBarMenu(bottomMenu)
        AMSUtils.showLogs("Notification Bottom - " + bottomMenu.item_type)
        if (position == -1) {
            val fragment: Fragment? = loadScreen(false, bottomMenu)
            if (fragment != null) {
                addFragment(fragment)
            }
        } else {
            loadFromMenu(position)
        }
    }

    /**
     * Reads the platform's status_bar_height dimen by name. A missing resource gives id 0,
     * getDimensionPixelSize then throws, and no height is stored.
     */
    fun setStatusColorHeight(activity: AppCompatActivity) {
        try {
            // Falls back to 140 px when the system reports a zero status bar height
            var result = 140
            val resourceId =
                activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            val dimensionPixelSize = activity.resources.getDimensionPixelSize(resourceId)
            if (dimensionPixelSize != 0) {
                result = dimensionPixelSize
            }

            AMSCustomColorUtils.setStatusHeight(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A missing enable_bottom_menu keeps the bar hidden here, unlike isBottomEnabled; only flag 1
     * with at least one entry shows it.
     */
    fun showBottomBar() {
        if (data?.appearance?.bottom_menu?.enable_bottom_menu == 1) {
            if (bottomMenuItems.isNotEmpty()) bottomBar.setBottomBarVisibility(View.VISIBLE)
            else bottomBar.setBottomBarVisibility(View.GONE)
        } else bottomBar.setBottomBarVisibility(View.GONE)
    }

    /**
     * Acts only when the icon is not already visible. If floating chat is configured, an active
     * module makes the icon visible and otherwise it is left as it is; if floating chat is not
     * configured, the icon is hidden.
     */
    fun showChatIcon() {
        if (chatFloat == null || chatFloat?.visibility != View.VISIBLE) {
            if (data?.billing?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon == 1) {
                val chatModules = data?.billing?.subscription_add_ons?.customer_support_modules?.data
                if (chatModules != null && chatModules.size > 0 && chatModules.isNotEmpty()) {
                    chatModules.forEach { chatModule ->
                        if (chatModule.module_status != null && chatModule.module_status == 1) {
                            chatFloat?.visibility = View.VISIBLE
                            return
                        }
                    }
                }
                return
            }
            chatFloat?.let { ViewUtils.gone(it) }
        }
    }

    fun showCustomView() {}

    /**
     * Where a cancelled launch gate sends the user: Bottom holds an adapter position and More
     * holds a grid index.
     */
    sealed class InitialPremiumFallbackDestination {
        data class Bottom(val position: Int) : InitialPremiumFallbackDestination()
        data class More(val position: Int) : InitialPremiumFallbackDestination()
    }
}
