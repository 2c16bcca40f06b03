package com.obvomex.app826201.ui.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.obvomex.app826201.base.BaseActivity
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem
import com.obvomex.app826201.network.response.settingsResponse.CustomProMenus
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.premium.PremiumAccessHelper
import com.obvomex.app826201.ui.fragments.CustomWebFragment
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import com.obvomex.baselibrary.bottombar.AMSBottomEventListener
import com.obvomex.baselibrary.model.AMSBottomMenuList
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

class HomeActivity : BaseActivity(), AMSBottomEventListener {
    private lateinit var bottomBar: AMSBottomBar
    private var bottomMenuItems: List<AMSBottomMenuList> = ArrayList()
    private var bottomMenuItemsMain: List<BottomMenuItem> = ArrayList()
    private val fragmentPositionToBottomMenu: HashMap<Int, BottomMenuItem> = HashMap()
    private val moreFragmentPositionToBottomMenu: HashMap<Int, BottomMenuItem> = HashMap()
    private var isFirstDefault = false
    private var defaultSelection: Int? = null
    private var data: SettingsResponse? = null

    private fun checkMenuDefault() {
        val activity = this
        // Runs once: isFirstDefault is cleared first. It runs only while no tab is chosen (-1) and
        // the side menu holds a default item.
        if (defaultSelection != null && defaultSelection == -1 && isFirstDefault && activity.checkDefaultInMenu()) {
            isFirstDefault = false
            data?.appearance?.side_menu?.default_menu?.let { default ->
                val runDefaultSideMenuAction: () -> Unit = {
                    if (default.item_type == "web_view" && default.open_in_external_browser == true &&
                        default.web_view_url.isNotEmpty()
                    ) {
                        // Select the first active bottom tab that does not open in an external browser
                        var selectedInternalTab = false
                        // This walks the HashMap in its own iteration order, which is not sorted
                        // by position. The fallback search further down copies into a TreeMap to
                        // get lowest-position-first.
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
                        // No active tab opens in-app, so position 0 is selected as a last resort.
                        if (!selectedInternalTab) {
                            defaultSelection = 0
                            bottomBar.updateButtonUI(0)
                        }
                        val webUrl = default.web_view_url.trim()
                        val externalUrl =
                            if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://")) "https://$webUrl" else webUrl
                        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl)))
                    } else {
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
                // Tab 0 is selected before the premium check, so the bottom bar already has a
                // selection whether access is granted, cancelled or never checked.
                defaultSelection = 0
                bottomBar.updateButtonUI(0)
                val exitAppOnCancel = activity.shouldExitAppOnInitialPremiumCancel(excludingBottomPosition = 0)
                // With 0 this returns tab 0 itself when it is free of premium. Otherwise it
                // returns the first other free bottom tab, then a free "more" entry. A null result
                // leaves the premium prompt with no cancel action.
                val bottomFallbackDestinationExcludingSelected = activity.findInitialPremiumFallbackDestination(excludingBottomPosition = 0)
                val bottomPremiumCancelAction: (() -> Unit)? = when (bottomFallbackDestinationExcludingSelected) {
                    is InitialPremiumFallbackDestination.Bottom -> {
                        { navigateToBottomPosition(position = bottomFallbackDestinationExcludingSelected.position) }
                    }
                    is InitialPremiumFallbackDestination.More -> {
                        { navigateToMorePosition(position = bottomFallbackDestinationExcludingSelected.position) }
                    }
                    null -> null
                }
                // If this returns false, the default action runs at once. If it returns true, the
                // action runs only through onAccessGranted.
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
        // Keeps the selection inside the five bottom slots: -1 becomes 0, and 5 or more becomes 4,
        // the last slot.
        if (defaultSelection == -1) {
            defaultSelection = 0
            bottomBar.updateButtonUI(0)
        } else if (defaultSelection!! >= 5) {
            defaultSelection = 4
            bottomBar.updateButtonUI(4)
        }
    }

    /**
     * Requests only permissions that settings enable and that are not yet granted, all under
     * request code 100. One permission can be listed twice, e.g. storage through both camera and
     * photo.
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
        if (API.isPushNotificationEnable == 1) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that it is never
            // requested. Once granted, the push flag is marked active instead.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissions.add(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                API.pushNotificationActivated = true
            }
        }

        if (cameraPermission && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
        }
        if (enablePhotoPermission && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
            // From API 33 media read access is split by type. Older versions fall back to the
            // storage permissions.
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
        if (enableBackgroundLocationPermission && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // ACCESS_BACKGROUND_LOCATION exists only from API 29. Coarse and fine location are
            // still requested on older versions.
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

    private fun checkWebViewPremiumAccess(
        webUrl: String,
        preferredHostFragment: Fragment? = null,
        exitAppOnCancel: Boolean = false,
        onCancelAction: (() -> Unit)? = null,
        onAccessGranted: () -> Unit
    ) {
        // A preferred host is used only while it is attached. Otherwise another host fragment is
        // looked up.
        val hostFragment = preferredHostFragment?.takeIf { it.isAdded } ?: getPremiumCheckHostFragment()
        // Uses the settings held by this activity, else loads them through APIData.
        val responseData = data ?: APIData.getInstance().getSettingsData(this)
        // With no attached fragment to host the check, access is granted straight away and no
        // premium check runs.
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
        // The correctly spelled id field wins over the misspelled one when both are set.
        val rawId = (item.individual_selected_item_id ?: item.invidual_selected_item_id ?: "").trim()
        return mapOf(
            "item_type" to item.item_type,
            "item_id" to rawId.takeIf { it.isNotEmpty() }
        )
    }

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
        if (excludingBottomPosition >= 0) {
            val selectedBottomItem = fragmentPositionToBottomMenu[excludingBottomPosition]
            if (selectedBottomItem != null && isBottomTabItemFreeOfPremiumForInitialFallback(selectedBottomItem)) {
                return InitialPremiumFallbackDestination.Bottom(position = excludingBottomPosition)
            }
        }

        // The TreeMap copy sorts entries by position, so the lowest free position wins.
        val firstFreeBottomFallbackEntry = TreeMap(fragmentPositionToBottomMenu).entries.firstOrNull { (position, menuItem) ->
            position != excludingBottomPosition && isBottomTabItemFreeOfPremiumForInitialFallback(menuItem)
        }
        firstFreeBottomFallbackEntry?.key?.let { position ->
            return InitialPremiumFallbackDestination.Bottom(position = position)
        }

        val firstFreeMoreFallbackEntry = TreeMap(moreFragmentPositionToBottomMenu).entries.firstOrNull { (_, menuItem) ->
            isBottomTabItemFreeOfPremiumForInitialFallback(menuItem)
        }
        firstFreeMoreFallbackEntry?.key?.let { position ->
            return InitialPremiumFallbackDestination.More(position = position)
        }

        return null
    }

    // The "more" tab takes the fifth slot when there are more than five bottom items.
    private fun findMoreTabPosition(): Int? =
        if (bottomMenuItemsMain.size > 5 && bottomMenuItems.size > 4) 4 else null

    /**
     * Returns the URL only for an in-app web_view with a non-blank URL whose screen is a
     * CustomWebFragment and whose product id resolves. Every other case gives null.
     */
    private fun getBottomMenuWebViewUrlForPremium(bottomMenu: BottomMenuItem): String? {
        // The type is trimmed and compared case-insensitively here, unlike the exact "web_view"
        // checks above.
        if (bottomMenu.item_type.trim().lowercase() != "web_view") return null
        if (bottomMenu.open_in_external_browser == true) return null
        val webUrl = (bottomMenu.web_view_url ?: "").trim()
        if (webUrl.isEmpty()) return null

        // The screen is built only to test its type. A null screen gives null.
        val fragment = loadScreen(isBottomBar = true, itemType = bottomMenu) ?: return null
        if (fragment !is CustomWebFragment) return null
        if (!hasResolvedProductId(moduleType = "web_view", additionalData = webUrl)) {
            return null
        }
        return webUrl
    }

}
