package com.obvomex.app826201.ui.activities

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.obvomex.app826201.base.BaseActivity
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.SessionManager
import com.obvomex.app826201.base.utils.ViewUtils
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.models.NotificationHandler
import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem
import com.obvomex.app826201.network.response.settingsResponse.CustomProMenus
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.ui.fragments.CustomChatFragment
import com.obvomex.app826201.ui.fragments.EmptyFragment
import com.obvomex.app826201.ui.fragments.LoginFragment
import com.obvomex.app826201.ui.fragments.MenuFragment
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.viewFragment.AMSViewFragment
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentAdapter
import com.obvomex.chatlibrary.AMSChatUtils
import com.obvomex.chatlibrary.AMSChatValue
import com.obvomex.chatlibrary.AMSChatView
import com.obvomex.chatlibrary.AMSChatViewImpl
import com.google.gson.Gson
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeActivity : BaseActivity(), AMSBottomEventListener {

    private lateinit var bottomBar: AMSBottomBar
    private var viewFragment: AMSViewFragment? = null
    private var defaultSelection: Int? = null
    private var data: SettingsResponse? = null
    private var mBottomBarPosition = 0
    private var previousBottomBarPostition = 0
    private var currentFragment: Fragment? = null
    private var bottomMenuItems: List<AMSBottomMenuList> = ArrayList()
    private val moreFragmentPositionToBottomMenu = hashMapOf<Int, BottomMenuItem>()
    private var bottomAdapter: AMSViewFragmentAdapter = AMSViewFragmentAdapter(this)
    private var isFirstDefault: Boolean = false

    /**
     * checkOpNoThrow with an int op code is looked up by name through reflection. Any failure in
     * the lookup, the service cast or the Int cast lands in the catch.
     */
    private fun isBackgroundStartActivityPermissionGranted(context: Context): Boolean {
        return try {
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
            // Every mode other than MODE_ALLOWED counts as not granted, including ignored and
            // default.
            mode == AppOpsManager.MODE_ALLOWED
        } catch (exception: Exception) {
            Log.d("Exception", exception.toString())
            // A failed check reports granted, so the settings prompt appears only when the op was
            // actually read and was not allowed.
            true
        }
    }

    /**
     * Method used to check the settings response for enable bottom menu and bottom menu items
     *
     * */
    private fun isBottomEnabled(): Boolean {
        // True when enable_bottom_menu is 1 and items exist, or when the flag is null. A flag of
        // 0, a flag of 1 with an empty list, or a missing data, appearance or bottom_menu all give
        // false.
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
     * A tab qualifies only when all five premium checks pass. The web view URL counts as free only
     * when it is null or empty.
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
        // Any exception while reading the settings is passed to AMSUtils.showException, and no
        // chat launcher is shown.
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
                                if (status != null && status == 1) {
                                    if (customerSupportModules?.data != null &&
                                        customerSupportModules.data!!.size > 0) {
                                        // The first module with module_status 1,
                                        // show_chat_on_all_screen 1 and module INTERCOM_CHAT wins;
                                        // break skips the rest.
                                        for (i in 0 until customerSupportModules.data!!.size) {
                                            if (customerSupportModules.data!![i].module_status != null &&
                                                customerSupportModules.data!![i].module_status == 1) {

                                                if (customerSupportModules.data!![i].module_data?.show_chat_on_all_screen != null
                                                    && customerSupportModules.data!![i].module_data?.show_chat_on_all_screen == 1
                                                    && !customerSupportModules.data!![i].module.isNullOrEmpty()
                                                    && customerSupportModules.data!![i].module_data != null
                                                    && customerSupportModules.data!![i].module == API.INTERCOM_CHAT
                                                ) {
                                                    // Missing keys become empty strings. isEnable is
                                                    // still set, but the check below then skips
                                                    // configuration.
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

                    // Both app id and key must be non-empty, otherwise the chat view is created
                    // but never configured or launched.
                    if (!appId.isNullOrEmpty() && !apiKey.isNullOrEmpty())
                        chatView.run {
                            setChatConfig(
                                AMSChatValue.Builder
                                    .setChatType(AMSChatUtils.ChatType.INTERCOM_CHAT)
                                    .setChatAppId(appId)
                                    .setChatApiKey(apiKey)
                                    .build()
                            )
                            // bottomMenuItems must be filled before this runs, or the 20f value is
                            // always used.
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
        // "== true" makes a null result count as disabled.
        if (API.isOneSignalEnable() == true) {

            // Locale.ROOT keeps the lowercase comparison independent of the device language.
            // OneSignal setup below runs whatever the user answers in the prompt.
            if (Build.MANUFACTURER.lowercase(Locale.ROOT) == "xiaomi" && !isBackgroundStartActivityPermissionGranted(
                    this
                )
            ) {
                showNotificationBottomSheet {
                    if (it) {
                        // The explicit component opens the system permission editor, and
                        // extra_pkgname selects this app in it.
                        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                        intent.setClassName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity",
                        )
                        intent.putExtra("extra_pkgname", packageName)
                        startActivity(intent)
                    }
                }
            }

            try {
                OneSignal.Debug.logLevel = LogLevel.VERBOSE
                // Initialization comes before the Location, User and Notifications calls, which
                // act on the initialized SDK.
                OneSignal.initWithContext(this,API.ONESIGNAL_APP_ID)
                OneSignal.Location.isShared = true
                OneSignal.User.setLanguage(API.getOneSignalLanguage())
                OneSignal.User.addTag("X-App-Code-Ver", API.APP_CODE_VERSION)
                OneSignal.Notifications.addClickListener(object : INotificationClickListener {
                    override fun onClick(event: INotificationClickEvent) {
                        val gson = Gson()
                        // The notification's additional data is turned back into JSON text and
                        // parsed into NotificationHandler for navigation.
                        val item: NotificationHandler = gson.fromJson(
                            event.notification.additionalData.toString(),
                            NotificationHandler::class.java,
                        )
                        Log.e("DataFromNotification", item.toString())
                        setNavigation(item)
                    }
                })
                // requestPermission is a suspend call, so it runs in a coroutine on the main
                // dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    OneSignal.Notifications.requestPermission(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun loadEmptyScreen(mFragment: Fragment?) {
        // A null mFragment falls back to EmptyFragment.
        var topChildFragment: Fragment = mFragment ?: EmptyFragment()
        // When the default item sits in the side menu, that item is wrapped as a BottomMenuItem
        // and replaces mFragment.
        if (checkDefaultInMenu()) {
            val defaultMenu: CustomProMenus? = data?.appearance?.side_menu?.default_menu
            if (defaultMenu != null) {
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
                // A null result from loadScreen falls back to EmptyFragment.
                topChildFragment = loadScreen(true, mItem) ?: EmptyFragment()
            }
        }
        // Both the field and the shared flag are cleared, so the initial default is handled once.
        isFirstDefault = false
        AMSUtils.setFirstDefault(false)
        // This layout has a single page at index 0 with the bottom bar hidden.
        bottomAdapter.addFragment(0, topChildFragment)
        viewFragment?.setViewAdapter(bottomAdapter)
        loadFragment(0)
        bottomBar.setBottomBarVisibility(View.GONE)
        defaultSelection = 0
    }

    private fun loadFragment(i: Int) {
        Log.e("ViewPager position ", i.toString())
        viewFragment?.showViewFragment(i)
        // currentFragment is read only after the page is shown.
        currentFragment = viewFragment?.getCurrentFragment(i)
        try {
            val topChildFragment = viewFragment?.getTopChildFragment(i)
            // The floating chat icon is hidden while a CustomChatFragment is the top child of that
            // page.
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


    private fun navigateToBottomPosition(position: Int) {
        // The old position is captured before mBottomBarPosition is overwritten, so
        // previousBottomBarPostition holds the tab the user left.
        val oldPosition = mBottomBarPosition
        bottomBar.updateButtonUI(position)
        loadFragment(position)
        // Stacked sub-fragments on the target tab are removed after it is shown.
        viewFragment?.removeAllSubViewFragment(position)
        previousBottomBarPostition = oldPosition
        mBottomBarPosition = position
        defaultSelection = position
    }

    private fun navigateToMorePosition(position: Int) {
        // Nothing happens when there is no More tab.
        findMoreTabPosition()?.let { moreTab ->
            val oldPosition = mBottomBarPosition
            bottomBar.updateButtonUI(moreTab)
            loadFragment(moreTab)
            viewFragment?.removeAllSubViewFragment(moreTab)
            previousBottomBarPostition = oldPosition
            mBottomBarPosition = moreTab
            defaultSelection = moreTab
            // The More entry is handled in a posted runnable, after the More tab has been shown.
            // position is the key into moreFragmentPositionToBottomMenu, and a missing key passes
            // null.
            viewFragment?.post {
                handleMoreSelection(position, moreFragmentPositionToBottomMenu[position])
            }
        }
    }

    private fun onBottomBarReady() {
        checkInitialDefaultPremiumAccessIfNeeded()
    }

    /**
     * All five gate callbacks end in the same handleBottomBarSelection call.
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

    private fun onRetryAppLaunchPremiumGate(items: Boolean?) {
        if (items == true) {
            // The retry flag is consumed before the check runs again, so the same event does not
            // trigger it twice.
            profileSharedViewModel.consumeRetryAppLaunchPremiumGate()
            checkInitialDefaultPremiumAccessIfNeeded()
        }
    }

    private fun onSessionExpiredEvent(items: Long?) {
        // Logout and the login screen happen only when SessionManager reports this event as not
        // yet consumed.
        if (SessionManager.consumeSessionExpiredEvent(items!!)) {
            profileSharedViewModel.onLogout()
            val login = APIData.getInstance().getSettingsData(this)
            // The login screen is added only when guest browsing is not allowed.
            if (!ViewUtils.isEnabled(
                    login?.general1?.login_settings?.guest_browsing_allowed_bool,
                )
            ) {
                addFragment(LoginFragment())
            }
        }
    }

    private fun showMessageToast(items: String) {
        Toast.makeText(this, items, Toast.LENGTH_SHORT).show()
    }

    private fun onChatClick() {
        AMSUtils.showLogs("Inside Click chat")
        val openChat = {
            val customChatFragment = CustomChatFragment()
            val args = Bundle()
            args.putBoolean(API.FROM_BOTTOM, false)
            customChatFragment.arguments = args
            addFragment(customChatFragment)
        }
        // openChat is handed to runPremiumAccess. When it returns false, the chat opens at once.
        if (!runPremiumAccess("chat", null, openChat)) {
            openChat()
        }
    }

}
