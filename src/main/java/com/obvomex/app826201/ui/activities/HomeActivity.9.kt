package com.obvomex.app826201.ui.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.obvomex.app826201.MainActivity
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseActivity
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.ViewUtils
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.models.NotificationHandler
import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.ui.fragments.CustomChatFragment
import com.obvomex.app826201.ui.fragments.CustomWebFragment
import com.obvomex.app826201.ui.fragments.SettingsFragmentCompose
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import com.obvomex.baselibrary.model.AMSBottomMenuList
import com.obvomex.baselibrary.utils.CommonUtils
import com.obvomex.baselibrary.viewFragment.AMSViewFragment
import java.util.Locale

class HomeActivity : BaseActivity(), AMSBottomEventListener {

    private var currentFragment: Fragment? = null
    private var data: SettingsResponse? = null

    private var chatFloat: AMSFloatingView? = null
    private var viewFragment: AMSViewFragment? = null
    private var bottomMenuItems: List<AMSBottomMenuList> = ArrayList()
    private lateinit var bottomBar: AMSBottomBar

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        AMSUtils.showLogs("on Request Permission Activity")

        when (requestCode) {
            // The location result is passed on only when a CustomWebFragment is the current
            // fragment; otherwise it is dropped.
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
                // An empty grantResults, as when the request is cancelled, counts as not granted,
                // so the flag is true only when the first permission was granted.
                API.pushNotificationActivated =
                    grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED

            }

            100 -> {
                AMSUtils.showLogs("on Request Permission General Activity")
                for (i in permissions.indices) {
                    val permission = permissions[i]
                    // grantResults is indexed in step with permissions, so index i gives the
                    // result for permissions[i].
                    if (permission == "android.permission.RECORD_AUDIO") {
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

    override fun onResume() {
        super.onResume()
        setStatusBarColor()

        // Settings are read again on every resume. When they are missing, or the app has not been
        // through its launch flow, control goes back to MainActivity and this activity finishes.
        data = APIData.getInstance().getSettingsData(this)
        if (data == null || !AMSCustomColorUtils.isApplaunched()) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

        // The flag is cleared once the notification target has opened, so a later resume does not
        // open it again.
        if (AMSUtils.isFromNotification) {
            setNavigation(AMSUtils.getNotificationData())
            AMSUtils.isFromNotification = false
        }
        enableChatFloatingIcon(View.VISIBLE)
    }


    override fun onStart() {
        super.onStart()
        // checkMenuDefault runs before firstDefault is cleared, so it sees the value the flag had
        // before this start.
        checkMenuDefault()
        AMSUtils.firstDefault = false
    }

    fun removeSubFragment(fragment: Fragment) {
        try {
            if (currentFragment != null && currentFragment is CustomChatFragment) {
                enableChatFloatingIcon(View.GONE)
            }
            viewFragment?.removeSubFragment(fragment)
        } catch (e: Exception) {
            // If removing the sub-fragment throws, this falls back to a normal back press.
            activityBackPressed()
            AMSUtils.showException(e)
        }
    }

    fun setNavigation(item: NotificationHandler) {
        AMSUtils.showLogs("Notification Handler - " + item.item_type)

        // A non-empty web_view_url takes priority over item_type, and the method returns here
        // without looking at the menu type.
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

        // Locale.ROOT keeps the match independent of the device language. For example, " Chat "
        // becomes "chat" even under a Turkish locale.
        when (bottomMenu.item_type.trim().lowercase(Locale.ROOT)) {
            "chat" -> {
                // Runs directly when premium access does not take over
                val openChat: () -> Unit = { addFragment(CustomChatFragment()) }
                if (!runPremiumAccess("chat", null, openChat)) {
                    openChat.invoke()
                }
                return
            }

            "bookmark" -> {
                val openBookmark: () -> Unit = {
                    val fragment: Fragment? = loadScreen(false, bottomMenu)
                    if (fragment != null) {
                        addFragment(fragment)
                    }
                }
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

        // A position of -1 means the item is not in the bottom bar, so it opens as a pushed
        // screen. Otherwise the matching tab is selected.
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

    fun setStatusColorHeight(activity: AppCompatActivity) {
        try {
            // Falls back to 140 px when the system reports a zero status bar height
            var result = 140
            // getIdentifier returns 0 when the dimen is absent. getDimensionPixelSize then throws,
            // the catch below handles it, and no status height is stored.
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

    fun showBottomBar() {
        // The bar is shown only when the menu is enabled (value 1) and there is at least one item.
        if (data?.appearance?.bottom_menu?.enable_bottom_menu == 1) {
            if (bottomMenuItems.isNotEmpty()) bottomBar.setBottomBarVisibility(View.VISIBLE)
            else bottomBar.setBottomBarVisibility(View.GONE)
        } else bottomBar.setBottomBarVisibility(View.GONE)
    }

    fun showChatIcon() {
        // Nothing is changed while the icon is already visible.
        if (chatFloat == null || chatFloat?.visibility != View.VISIBLE) {
            if (data?.billing?.subscription_add_ons?.customer_support_modules?.chatSetting?.showFloatingChatIcon == 1) {
                val chatModules = data?.billing?.subscription_add_ons?.customer_support_modules?.data
                if (chatModules != null && chatModules.size > 0 && chatModules.isNotEmpty()) {
                    chatModules.forEach { chatModule ->
                        if (chatModule.module_status != null && chatModule.module_status == 1) {
                            // The first module whose status is 1 makes the icon visible, and the
                            // return ends the whole method.
                            chatFloat?.visibility = View.VISIBLE
                            return
                        }
                    }
                }
                // When chat is enabled but no module is active, the icon's visibility is left
                // unchanged.
                return
            }
            chatFloat?.let { ViewUtils.gone(it) }
        }
    }

    fun showCustomView() {}

    sealed class InitialPremiumFallbackDestination {
        data class Bottom(val position: Int) : InitialPremiumFallbackDestination()
        data class More(val position: Int) : InitialPremiumFallbackDestination()
    }

}
