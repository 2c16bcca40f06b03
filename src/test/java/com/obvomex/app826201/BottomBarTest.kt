/*
 * Edits the server's bottom-menu settings before the app starts, then reaches home and reads the
 * bar's labels in order.
 */
package com.obvomex.app826201

import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bar holds the active items sorted by item_position; up to five fill it, with no "more" tab. */
@RunWith(RobolectricTestRunner::class)
class BottomBarTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun fiveActiveItemsFillTheBarInPositionOrder() {
        // The items sit under appearance > bottom_menu > bottom_menu_items. Each item is changed
        // in place, so the settings the app fetches carry the edits.
        val items = app.server.client("app826201-android").settings["appearance"].asJsonObject["bottom_menu"]
            .asJsonObject["bottom_menu_items"].asJsonArray.map { it.asJsonObject }
        for (item in items) {
            // "Getting started" gets position 0 so it sorts first. The four named items are kept
            // as they are. Every other item gets status 0, which leaves exactly five active.
            when (item["item_name"].asString) {
                "Getting started" -> item.addProperty("item_position", 0)
                "Posts", "Pages", "Tags", "About us" -> {}
                else -> item.addProperty("status", 0)
            }
        }
        app.toHome("About us")
        // take(5) reads the first five texts as the bar's labels in their shown order.
        assertEquals(listOf("Getting started", "Posts", "Pages", "Tags", "About us"), app.texts().take(5))
        assertFalse(app.texts().any { it == "More" || it == "Categories" })
    }
}
