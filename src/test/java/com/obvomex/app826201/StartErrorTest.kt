package com.obvomex.app826201

import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartErrorTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun errorScreenWithoutServerAndNothingCachedRetriesOnceServerIsBack() {
        app.server.stop()
        app.launch()
        assertTrue(app.waitFor { app.canTap("Retry") })
        app.startServer().tap("Retry")
        assertTrue(app.waitForText("App826201 Europe"))
    }
}
