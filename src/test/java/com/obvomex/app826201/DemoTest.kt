package com.obvomex.app826201

import android.view.View
import com.obvomex.app826201.network.API
import com.obvomex.app826201.run.AppDriver
import com.obvomex.app826201.ui.activities.AuthActivity
import com.obvomex.app826201.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DemoTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun adminSignsInPicksAnAppReachesItsHomeAndLogsOutFromItsAppList() {
        API.IS_DEMO = true
        assertTrue(app.launch().waitFor { app.canTap("Get started") })
        // Rotated, the screen comes back once, not twice on top of itself.
        val shown = app.texts()
        assertEquals(shown, app.recreate().texts())
        app.type("E-mail", "admin@example.com").type("Password", "wrong").tap("Get started")
        assertTrue(app.waitFor { ShadowToast.getTextOfLatestToast() == "Invalid e-mail or password." && app.canTap("Get started") })
        app.type("Password", "admin-pass").tap("Get started").taps("App826201 Europe")
        // The picked app's own splash asks for its store.
        assertTrue(app.waitFor { app.activity is MainActivity && app.canTap("App826201 Europe") })
        app.tap("App826201 Europe")
        assertTrue(app.waitFor { app.activity is HomeActivity && "Winter sale in Europe" in app.texts() })
        // Home's demo icon draws itself again on the first tap and leaves for the app list on the next.
        app.activity.findViewById<View>(R.id.allAps)!!.apply { performClick(); performClick() }
        app.taps("Logout")
        assertTrue(app.waitFor { app.activity is AuthActivity && app.canTap("Get started") })
    }
}
