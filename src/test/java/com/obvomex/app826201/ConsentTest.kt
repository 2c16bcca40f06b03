/*
 * Launches the app and taps through to the consent form. It restarts without accepting and finds
 * the form again, then accepts and reaches HomeActivity. A further restart goes straight home.
 */
package com.obvomex.app826201

import com.obvomex.app826201.run.AppDriver
import com.obvomex.app826201.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The consent form shows at each start until it is accepted. */
@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun consentShowsUntilAccepted() {
        app.launch().taps("App826201")
        assertTrue(app.waitFor { app.canTap("Accept") })
        // Tapping Accept right after the restart only works because the form came back without
        // being accepted.
        app.restart().taps("Accept")
        assertTrue(app.waitFor { app.activity is HomeActivity })
        app.restart()
        assertTrue(app.waitFor { app.activity is HomeActivity && app.canTap("More") })
    }
}
