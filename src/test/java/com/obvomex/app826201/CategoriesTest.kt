/*
 * Opens the Categories tab and expects three category names. It then opens Travel and expects its
 * two posts, with a post from outside that category absent.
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
class CategoriesTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun categoriesListAndOneOpensOnlyItsPosts() {
        app.toHome().taps("Categories")
        assertTrue(app.waitFor { app.texts().containsAll(listOf("Food", "News", "Travel")) })
        app.taps("Travel")
        assertTrue(app.waitFor { app.texts().containsAll(listOf("Packing light for a city break", "Ten quiet mornings in Lisbon")) })
        assertFalse("Baking sourdough at home" in app.texts())
    }
}
