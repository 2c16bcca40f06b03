/*
 * Finds which linked product id applies, reading the iap_linkings list under
 * settingsResponse.billing.subscription_add_ons.iap. getIapProductIdForProductId maps a product id
 * straight to its IAP product id. getProductIdForModuleType first keeps only the linkings for one
 * module type, then chooses a product id by rules that depend on that type. For menus and
 * settings, a select_all linking wins; otherwise additionalData narrows the match. A null settings
 * response or any missing level of that path returns null rather than throwing.
 */
package com.obvomex.app826201.premium

import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem
import com.obvomex.app826201.network.response.settingsResponse.CustomProMenus
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse

object ProductIdMapper {

    /**
     * These strings are compared exactly with each linking's module_type, which is never trimmed,
     * so case and spacing must match.
     */
    object ModuleType {
        const val APP_LAUNCH = "app_launch"
        const val BOOKMARK = "bookmark"
        const val HOME_SCREEN = "home_screen"
        const val SIDE_MENU = "side_menu"
        const val SETTINGS = "settings"
        const val BOTTOM_MENU = "bottom_menu"
        const val CHAT = "chat"
        const val PRODUCT_CATEGORY_LIST = "product_category_list"
        const val WEB_VIEW = "web_view"
        const val DYNAMIC_OPTIONS = "dynamic_options"
    }
    fun getIapProductIdForProductId(productId: String, settingsResponse: SettingsResponse?): String? {
        // Both sides are trimmed before the match. For example, an input of " pro1 " matches a
        // linking whose product_id is "pro1", and that linking's trimmed iap_product_id is
        // returned.
        val input = productId.trim()
        if (input.isEmpty()) return null
        val iapLinkings = settingsResponse?.billing?.subscription_add_ons?.iap?.iap_linkings ?: return null
        // A null product_id becomes an empty string, which can never match because an empty input
        // has already returned null. Only the first match in list order counts.
        return iapLinkings.firstOrNull { (it.product_id ?: "").trim() == input }?.iap_product_id?.trim()
    }
    fun getProductIdForModuleType(
        moduleType: String,
        settingsResponse: SettingsResponse?,
        additionalData: Any? = null
    ): String? {
        val iap = settingsResponse ?: return null
        val iapLinkings = iap.billing?.subscription_add_ons?.iap?.iap_linkings ?: return null
        // The filter keeps the order from the settings, so each firstOrNull below returns the
        // earliest matching linking.
        val linkings = iapLinkings.filter { it.module_type == moduleType }
        if (linkings.isEmpty()) return null

        return when (moduleType) {
            ModuleType.APP_LAUNCH,
            ModuleType.PRODUCT_CATEGORY_LIST,
            ModuleType.HOME_SCREEN -> {
                // Single module, single product
                linkings.firstOrNull()?.product_id
            }

            ModuleType.SIDE_MENU -> {
                // A select_all linking with a non-empty product_id is returned at once and
                // additionalData is ignored. If its product_id is null or empty, matching falls
                // through to the per-item lookup.
                val selectAll = linkings.firstOrNull { it.select_all == true }
                if (selectAll?.product_id.isNullOrEmpty().not()) return selectAll?.product_id

                // Only CustomProMenus and BottomMenuItem supply a target IAP id. Any other type
                // yields null, so the method returns null.
                val targetIapId = when (additionalData) {
                    is CustomProMenus -> additionalData.iap_product_id?.trim()
                    is BottomMenuItem -> additionalData.iap_product_id?.trim()
                    else -> null
                }

                if (targetIapId.isNullOrEmpty()) return null
                linkings.firstOrNull { (it.iap_product_id ?: "").trim() == targetIapId }?.product_id
            }
            ModuleType.BOTTOM_MENU -> {
                val selectAll = linkings.firstOrNull { it.select_all == true }
                if (selectAll?.product_id.isNullOrEmpty().not()) return selectAll?.product_id
                // Unlike the side menu, the bottom menu accepts only a BottomMenuItem.
                val menuItem = additionalData as? BottomMenuItem ?: return null
                val targetIapId = menuItem.iap_product_id?.trim()
                if (targetIapId.isNullOrEmpty()) return null
                linkings.firstOrNull { (it.iap_product_id ?: "").trim() == targetIapId }?.product_id
            }

            ModuleType.SETTINGS -> {
                val selectAll = linkings.firstOrNull { it.select_all == true }
                if (selectAll?.product_id.isNullOrEmpty().not()) return selectAll?.product_id
                // Settings entries are matched by module_value against a trimmed name passed as a
                // String.
                val targetModuleName = (additionalData as? String)?.trim()
                if (targetModuleName.isNullOrEmpty()) return null
                linkings.firstOrNull { (it.module_value ?: "").trim() == targetModuleName }?.product_id
            }

            ModuleType.WEB_VIEW -> {
                // The web view has no select_all shortcut and always needs a non-empty
                // module_value to match.
                val targetValue = (additionalData as? String)?.trim()
                if (targetValue.isNullOrEmpty()) return null
                linkings.firstOrNull { (it.module_value ?: "").trim() == targetValue }?.product_id
            }

            ModuleType.DYNAMIC_OPTIONS -> {
                // The map should hold String values under item_type and item_id. A value that is
                // not a String is treated as missing.
                val dynamicOptionsData = additionalData as? Map<*, *> ?: return null
                val itemType = (dynamicOptionsData["item_type"] as? String)?.trim()
                val itemId = (dynamicOptionsData["item_id"] as? String)?.trim()
                if (itemType.isNullOrEmpty()) return null
                // For example, item_type "page" with item_id "42" matches a linking of type "page"
                // that has select_all true, or whose included_module_id_array holds " 42 " once
                // trimmed. A select_all linking matches even when item_id is absent.
                val linkingMatch = linkings.firstOrNull { linking ->
                    val idType = linking.module_identification_object?.item_type?.trim()
                    // A linking with no identification type gives null, which never equals the
                    // non-empty itemType.
                    if (idType != itemType) return@firstOrNull false
                    if (linking.select_all == true) return@firstOrNull true
                    val arr = linking.included_module_id_array
                    if (itemId.isNullOrEmpty()) return@firstOrNull false
                    if (arr.isNullOrEmpty()) return@firstOrNull false
                    arr.any { it.trim() == itemId }
                }
                linkingMatch?.product_id
            }
            // chat, bookmark and any other module: first linked product
            else -> linkings.firstOrNull()?.product_id
        }
    }
}
