package com.obvomex.app826201

import com.obvomex.app826201.run.AppDriver
import com.obvomex.app826201.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun firstStartPicksStoreAcceptsConsentAndLandsOnHome() {
        app.launch()
        assertTrue(app.waitForText("App826201 Europe"))
        app.tap("App826201")
        assertTrue(app.waitForText("Accept"))
        app.tap("Accept")
        assertTrue(app.waitFor { app.activity is HomeActivity && app.texts().containsAll(listOf("Posts", "Categories", "Pages", "Tags", "More")) })
    }
}
