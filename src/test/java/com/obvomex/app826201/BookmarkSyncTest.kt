/*
 * Signs in, switches the default network off, bookmarks two posts, and checks that customer c1's
 * bookmarks on the server stay empty. It then goes back online and restarts, expecting both posts
 * to arrive. online() flips the default network of Robolectric's shadow ConnectivityManager.
 */
package com.obvomex.app826201

import android.net.ConnectivityManager
import org.robolectric.Shadows.shadowOf
import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookmarkSyncTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    private fun online(on: Boolean) =
        shadowOf(app.activity.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(on)

    @Test fun bookmarksMadeOfflineWhileLoggedInReachTheServerAtTheNextStart() {
        app.toHome().taps("More", "Account", "Login").signIn("anna@example.com", "anna-pass1")
        online(false)
        app.taps("Posts", "☆")
        assertTrue(app.waitFor { "★" in app.texts() })
        app.tap("☆")
        // After the second tap two filled stars show, and the expected ids are 105 and 106.
        assertTrue(app.waitFor { app.texts().count { it == "★" } == 2 })
        val bookmarks = app.server.client("app826201-android").bookmarks
        assertTrue(bookmarks["c1"].isNullOrEmpty())
        online(true)
        // Reconnecting is followed by a restart, because in this test the waiting changes are
        // expected to reach the server at the next start.
        app.restart()
        assertTrue(app.waitFor { bookmarks["c1"] == setOf("105", "106") })
    }
}
