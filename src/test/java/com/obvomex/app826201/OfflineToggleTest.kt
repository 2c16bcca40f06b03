package com.obvomex.app826201

import android.net.ConnectivityManager
import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Offline, turning offline mode off shows the offline bar and turning it on again hides it. */
@RunWith(RobolectricTestRunner::class)
class OfflineToggleTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun toggleShowsTheOfflineBarWithoutNetwork() {
        app.toHome().taps("More", "Settings")
        shadowOf(app.activity.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(false)
        app.tap("Offline mode")
        assertTrue(app.waitForText("You are offline"))
        app.tap("Offline mode")
        assertTrue(app.waitFor { "You are offline" !in app.texts() })
    }
}
