/*
 * Opens the posts list and then the filter screen, picks the Food category and applies it. The two
 * food posts must show and the getting-started post must be gone.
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
class FilterTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun aCategoryFilterNarrowsThePosts() {
        app.toHome().taps("Posts")
        assertTrue(app.waitForText("Getting started with App826201"))
        app.taps("Filter")
        assertTrue(app.waitForText("Apply"))
        app.taps("Categories", "Food")
        // Back leaves the category choice for the screen that offers Apply.
        app.back().taps("Apply")
        assertTrue(app.waitFor { app.texts().containsAll(listOf("Baking sourdough at home", "A weeknight lentil soup")) })
        assertFalse("Getting started with App826201" in app.texts())
    }
}
