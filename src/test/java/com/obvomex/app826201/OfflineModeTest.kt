/*
 * Opens a page once with the server up, then stops the server and restarts the app. Home and the
 * same page, down to its date line, must come back from what was kept.
 */
package com.obvomex.app826201

import com.obvomex.app826201.run.AppDriver
import com.obvomex.app826201.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfflineModeTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    private fun openPage() {
        app.tap("Pages")
        // Waits up to 60000 ms for the pages list to offer the page.
        app.waitFor(60000) { app.canTap("Privacy policy") }
        app.tap("Privacy policy")
        assertTrue(app.waitForText("Sep 02, 2024 · Editorial team"))
    }

    @Test fun listAndDetailOpenedBeforeShowAgainWithServerStopped() {
        app.toHome()
        openPage()
        app.server.stop()
        app.restart()
        assertTrue(app.waitFor { app.activity is HomeActivity && app.canTap("Pages") })
        openPage()
    }
}
