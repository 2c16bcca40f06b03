/*
 * Each case restarts the app with one payload's extras and waits for the screen it names. The
 * cases are a post, a page with a title, a web address, bookmarks and chat. Chat shows the
 * paywall's Go premium text instead of opening.
 */
package com.obvomex.app826201

import android.content.Intent
import com.obvomex.app826201.run.AppDriver
import com.obvomex.app826201.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A tapped push notification starts the app with its data as extras; home opens the screen they name. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    /**
     * The payload is used as the failure message, so a failing case names itself; home must be in
     * front as well as the expected content.
     */
    private fun tapped(vararg data: Pair<String, String>, opened: () -> Boolean) {
        app.restart(Intent().apply { data.forEach { putExtra(it.first, it.second) } })
        assertTrue(data.toList().toString(), app.waitFor { app.activity is HomeActivity && opened() })
    }

    @Test fun payloadsOpenTheScreensTheyName() {
        app.toHome()
        tapped("item_type" to "cms_post", "item_id" to "105") { "Related posts" in app.texts() }
        tapped("item_type" to "cms_page", "item_id" to "203", "item_title" to "Privacy") { "Sep 02, 2024 · Editorial team" in app.texts() }
        // Robolectric renders no page, so the address is looked for among the URLs the web views
        // last loaded.
        tapped("web_view_url" to "https://www.example.com/news") { "https://www.example.com/news" in app.webUrls() }
        tapped("item_type" to "bookmark") { "Bookmarks" in app.texts() }
        tapped("item_type" to "chat") { "Go premium" in app.texts() }
    }
}
