/*
 * Opens a post from the list and checks its body reached a web view as HTML. It then taps a
 * related post shown with it and checks that post's body the same way.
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
class PostDetailTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun aPostOpensWithItsContentAndItsRelatedPostsOpenToo() {
        app.toHome().taps("Posts", "Baking sourdough at home")
        assertTrue(app.waitFor { app.webHtml().any { "A starter, flour, water and patience" in it } })
        app.taps("A weeknight lentil soup")
        assertTrue(app.waitFor { app.webHtml().any { "Red lentils, carrots and cumin" in it } })
    }
}
