/*
 * Builds settings that hold nothing but IAP linkings and asks ProductIdMapper which product a
 * module needs. getProductIdForModuleType first matches the linking type to the module type. It
 * then checks, per module, the extra argument: a settings key, a web address, a menu item's store
 * id or a map of item type and id. getIapProductIdForProductId turns a product into its store id.
 * Compared values are trimmed, while a returned product id keeps its spaces.
 */
package com.obvomex.app826201

import com.obvomex.app826201.network.response.settingsResponse.Billing
import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem
import com.obvomex.app826201.network.response.settingsResponse.CustomProMenus
import com.obvomex.app826201.network.response.settingsResponse.Iap
import com.obvomex.app826201.network.response.settingsResponse.IapLinking
import com.obvomex.app826201.network.response.settingsResponse.ModuleIdentification
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.network.response.settingsResponse.SubscriptionAddOns
import com.obvomex.app826201.premium.ProductIdMapper.ModuleType
import com.obvomex.app826201.premium.ProductIdMapper.getIapProductIdForProductId
import com.obvomex.app826201.premium.ProductIdMapper.getProductIdForModuleType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Which product, if any, gates a module: the premium gate's first step. */
class ProductIdMapperTest {
    /**
     * Settings whose billing part carries only the given linkings.
     */
    private fun settings(vararg linkings: IapLinking) = SettingsResponse(billing = Billing(SubscriptionAddOns(iap = Iap(iap_linkings = linkings.toList()))))

    /**
     * IapLinking takes product, store id, type, select-all flag, value, item type and included
     * ids, in that order; the helper puts type first so each call names only what it needs.
     */
    private fun link(type: String, product: String, store: String? = null, all: Boolean? = null, value: String? = null, item: String? = null, ids: List<String>? = null) =
        IapLinking(product, store, type, all, value, item?.let(::ModuleIdentification), ids)

    @Test fun onlyALinkingOfTheModuleTypeGivesAProductAndItsStoreId() {
        val s = settings(link(ModuleType.CHAT, " premium ", " app826201_premium "), link(ModuleType.SETTINGS, "lang", value = " language "),
            link(ModuleType.WEB_VIEW, "web", value = "https://a/"), link(ModuleType.WEB_VIEW, "all", all = true))
        // Without settings no module has a product.
        assertNull(getProductIdForModuleType(ModuleType.CHAT, null))
        // No linking has the bookmark type, so bookmarks stay free.
        assertNull(getProductIdForModuleType(ModuleType.BOOKMARK, s))
        // The product comes back as stored, spaces included.
        assertEquals(" premium ", getProductIdForModuleType(ModuleType.CHAT, s))
        // Lookup by product trims both sides, so premium finds ' premium ' and its store id comes
        // back trimmed.
        assertEquals("app826201_premium", getIapProductIdForProductId("premium", s))
        assertNull(getIapProductIdForProductId("gold", s))
        // A settings linking matches on its trimmed value, so ' language ' answers 'language' and
        // no other key.
        assertEquals("lang", getProductIdForModuleType(ModuleType.SETTINGS, s, "language"))
        assertNull(getProductIdForModuleType(ModuleType.SETTINGS, s, "appearance"))
        assertEquals("web", getProductIdForModuleType(ModuleType.WEB_VIEW, s, "https://a/"))
        // The web-view linking marked select-all does not cover other addresses; only an equal
        // value links.
        assertNull(getProductIdForModuleType(ModuleType.WEB_VIEW, s, "https://b/"))
    }

    @Test fun menusTakeASelectAllProductElseTheOneLinkedToTheItemsStoreId() {
        // The tab's store id carries spaces; matching trims it to store_b.
        val tab = BottomMenuItem(iap_product_id = " store_b ")
        val perItem = settings(link(ModuleType.BOTTOM_MENU, "a", "store_a"), link(ModuleType.BOTTOM_MENU, "b", "store_b"), link(ModuleType.SIDE_MENU, "b", "store_b"))
        assertEquals("b", getProductIdForModuleType(ModuleType.BOTTOM_MENU, perItem, tab))
        assertNull(getProductIdForModuleType(ModuleType.BOTTOM_MENU, perItem, BottomMenuItem(iap_product_id = "store_c")))
        // A side-menu item does not satisfy a bottom-menu linking, though under SIDE_MENU the same
        // item matches.
        assertNull(getProductIdForModuleType(ModuleType.BOTTOM_MENU, perItem, CustomProMenus(iap_product_id = "store_b")))
        assertEquals("b", getProductIdForModuleType(ModuleType.SIDE_MENU, perItem, CustomProMenus(iap_product_id = "store_b")))
        val all = settings(link(ModuleType.BOTTOM_MENU, "all", all = true), link(ModuleType.BOTTOM_MENU, "b", "store_b"))
        // A select-all linking links any item, even one without a store id.
        assertEquals("all", getProductIdForModuleType(ModuleType.BOTTOM_MENU, all, BottomMenuItem()))
        val blankAll = settings(link(ModuleType.SIDE_MENU, "", all = true), link(ModuleType.SIDE_MENU, "b", "store_b"))
        // A select-all linking with a blank product is passed over, so the per-item linking for
        // store_b applies.
        assertEquals("b", getProductIdForModuleType(ModuleType.SIDE_MENU, blankAll, tab))
    }

    @Test fun dynamicOptionsMatchTheItemTypeThenSelectAllOrAnIncludedId() {
        // posts covers post items whose trimmed id is 12; pages covers every page item.
        val s = settings(link(ModuleType.DYNAMIC_OPTIONS, "posts", item = "post", ids = listOf(" 12 ")), link(ModuleType.DYNAMIC_OPTIONS, "pages", all = true, item = "page"))
        fun product(type: String, id: String?) = getProductIdForModuleType(ModuleType.DYNAMIC_OPTIONS, s, mapOf("item_type" to type, "item_id" to id))
        assertEquals("posts", product("post", "12"))
        assertNull(product("post", "13"))
        // A post item without an id matches no included id.
        assertNull(product("post", null))
        assertEquals("pages", product("page", null))
        // cms_tag matches neither linked item type, whatever its id.
        assertNull(product("cms_tag", "12"))
    }
}
