package com.obvomex.app826201

import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    /** Post 101's custom-script ad, 62.5 high, goes on top; the paused ad and the ad for post 105 place nothing. */
    @Test fun aPostShowsTheCustomScriptAdAtTheLocationThatNamesIt() {
        app.toHome().taps("Posts").scrollDown().taps("Ten quiet mornings in Lisbon")
        assertTrue(app.waitFor { app.webHtml(R.id.ll_ads_top).any { "Version 2 is here: try it free" in it } })
        assertEquals(1, app.webHtml(R.id.ll_ads_top).size)
        assertEquals(emptyList<String>(), app.webHtml(R.id.ll_ads_bottom))
    }
}
