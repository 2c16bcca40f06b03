package com.obvomex.app826201

import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SortTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    /** Picks [sort] and waits for the list to begin with [first] and [second] (rows of title, date and mark). */
    private fun sortBy(sort: String, first: String, second: String) {
        app.taps("Sort", sort)
        assertTrue(sort, app.waitFor { app.texts().let { it.indexOf(first) > 0 && it.indexOf(second) == it.indexOf(first) + 3 } })
    }

    @Test fun latestOldestAndFeaturedReorderThePosts() {
        app.toHome().taps("Posts")
        assertTrue(app.waitForText("Baking sourdough at home"))
        sortBy("Latest", "What is new in version 2", "Baking sourdough at home")
        sortBy("Oldest", "Getting started with App826201", "Ten quiet mornings in Lisbon")
        sortBy("Featured", "Getting started with App826201", "What is new in version 2")
    }
}
