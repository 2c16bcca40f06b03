/*
 * Renames the third bottom-menu item on the server and restarts three times to see when the app
 * takes up the new name.
 */
package com.obvomex.app826201

import com.obvomex.app826201.run.AppDriver
import com.obvomex.app826201.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A start with cached settings asks the init call whether they changed, and a new master token when it expired. */
@RunWith(RobolectricTestRunner::class)
class CachedStartTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    /**
     * Restarts and waits for HomeActivity to show the text; the text is also the failure message.
     */
    private fun restartShows(text: String) {
        app.restart()
        assertTrue(text, app.waitFor { app.activity is HomeActivity && app.texts().contains(text) })
    }

    @Test fun initDecidesWhetherSettingsAreFetchedAgain() {
        app.toHome()
        val client = app.server.client("app826201-android")
        val pages = client.settings["appearance"].asJsonObject["bottom_menu"].asJsonObject["bottom_menu_items"].asJsonArray[2].asJsonObject
        pages.addProperty("item_name", "Leaves")
        // settingsChanged lets the init call report a change, so the first restart fetches the
        // settings again and shows "Leaves".
        client.settingsChanged()
        restartShows("Leaves")
        // This rename comes without settingsChanged, so the next restart keeps the cached
        // "Leaves".
        pages.addProperty("item_name", "Sheets")
        restartShows("Leaves")
        // Once the master tokens expire, the next start gets a new token and with it the current
        // settings, so "Sheets" shows.
        app.server.expireMasterTokens()
        restartShows("Sheets")
    }
}
