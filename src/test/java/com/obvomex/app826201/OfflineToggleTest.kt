package com.obvomex.app826201

import android.net.ConnectivityManager
import com.obvomex.app826201.base.utils.NetworkStateCallback
import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/**
 * Offline, turning offline mode off shows the offline bar and turning it on again hides it; home
 * watches the networks once per start and shows the bar only when the last one is lost.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineToggleTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun offlineBarFollowsTheToggleAndTheLastNetwork() {
        app.toHome().taps("More", "Settings")
        val cm = shadowOf(app.activity.getSystemService(ConnectivityManager::class.java))
        cm.setDefaultNetworkActive(false)
        app.tap("Offline mode")
        assertTrue(app.waitForText("You are offline"))
        app.tap("Offline mode")
        assertTrue(app.waitFor { "You are offline" !in app.texts() })

        app.restart()
        assertTrue(app.waitFor { app.homeLoaded() })
        val watch = cm.networkCallbacks.filterIsInstance<NetworkStateCallback>().single()
        val (wifi, mobile) = ShadowNetwork.newInstance(1) to ShadowNetwork.newInstance(2)
        watch.onAvailable(wifi)
        watch.onAvailable(mobile)
        watch.onLost(wifi)
        app.pump()
        assertTrue("You are offline" !in app.texts())
        watch.onLost(mobile)
        assertTrue(app.waitForText("You are offline"))
    }
}
