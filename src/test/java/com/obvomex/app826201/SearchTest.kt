/*
 * Searches for a word that one post contains and checks that only the matching post shows. Then,
 * back on the search field, a word no post holds must give the empty message.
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
class SearchTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun aSearchShowsTheMatchingPostsOrSaysThereAreNone() {
        app.toHome().taps("More", "Search")
        app.type("Search", "lentil").submit("Search")
        assertTrue(app.waitForText("A weeknight lentil soup"))
        assertFalse("Baking sourdough at home" in app.texts())
        app.back().type("Search", "zzz").submit("Search")
        assertTrue(app.waitForText("No data found"))
    }
}
