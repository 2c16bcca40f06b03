package com.obvomex.app826201

import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import androidx.core.view.allViews
import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** With the "Website" item as the fourth tab; tapping the shown tab again refreshes its page. */
@RunWith(RobolectricTestRunner::class)
class WebScreensTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    private fun shown() = app.activity.window.decorView.allViews.filter { it.isShown }
    private fun timeoutShown() = shown().any { it.id == R.id.img_timeout }
    private fun network(on: Boolean) = shadowOf(app.activity.getSystemService(ConnectivityManager::class.java)).setDefaultNetworkActive(on)
    private fun tapWebsiteTab() = app.activity.findViewById<View>(R.id.bottomBar)!!.findViewById<View>(3)!!.performClick().also { app.pump(500) }

    @Test fun webItemAndTermsShowTheirPagesRefreshAndTimeOutOffline() {
        val items = app.server.client("app826201-android").settings["appearance"].asJsonObject["bottom_menu"].asJsonObject["bottom_menu_items"].asJsonArray
        repeat(3) { items.remove(3) }
        app.toHome().taps("Website")
        assertTrue(app.waitFor { "https://www.example.com/" in app.webUrls() })
        tapWebsiteTab()
        assertEquals(1, shadowOf(shown().filterIsInstance<WebView>().single()).reloadInvocations)
        network(false)
        tapWebsiteTab()
        assertTrue(timeoutShown())
        app.taps("More", "Settings", "Terms & Conditions")
        assertTrue(app.waitFor { timeoutShown() })
        app.back()
        network(true)
        app.taps("Terms & Conditions")
        assertTrue(app.waitFor { "https://www.example.com/terms" in app.webUrls() && !timeoutShown() })
    }
}
