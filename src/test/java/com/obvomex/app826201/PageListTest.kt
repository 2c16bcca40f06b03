/*
 * Opens the pages tab and checks that three page titles are listed. It then opens one page and
 * looks for a phrase of its body in the HTML given to a web view.
 */
package com.obvomex.app826201

import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PageListTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun thePagesTabListsThePagesAndOneOpensWithItsContent() {
        app.toHome().taps("Pages")
        assertTrue(app.waitFor { app.texts().containsAll(listOf("About us", "Welcome", "Privacy policy")) })
        app.taps("Privacy policy")
        assertTrue(app.waitFor { app.webHtml().any { "We store your account and bookmarks" in it } })
    }
}
