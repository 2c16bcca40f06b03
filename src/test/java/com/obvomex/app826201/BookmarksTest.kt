/*
 * Marks two posts from the Posts list and opens Bookmarks from the side menu, expecting both posts
 * with their stars. It then unmarks one there and expects one post and one star to remain.
 */
package com.obvomex.app826201

import org.junit.Assert.assertEquals
import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookmarksTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    /**
     * Counts the filled stars among all visible texts, so it counts marked posts on whichever
     * screen is showing.
     */
    private fun marks() = app.texts().count { it == "★" }

    @Test fun twoBookmarkedPostsShowAndRemovingOneLeavesTheOther() {
        app.toHome().taps("Posts", "☆")
        assertTrue(app.waitFor { marks() == 1 })
        app.tap("☆")
        assertTrue(app.waitFor { marks() == 2 })
        app.taps("Menu", "Bookmarks")
        val both = listOf("What is new in version 2", "Baking sourdough at home")
        assertTrue(app.waitFor { app.texts().containsAll(both) && marks() == 2 })
        app.tap("★")
        // Either of the two posts may be the one removed; the check only needs exactly one of them
        // left.
        assertTrue(app.waitFor { app.texts().count { it in both } == 1 })
        assertEquals(1, marks())
    }
}
