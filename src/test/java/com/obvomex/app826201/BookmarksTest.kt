package com.obvomex.app826201

import android.content.Intent
import com.obvomex.app826201.ui.activities.HomeActivity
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

    private fun marks() = app.texts().count { it == "★" }

    @Test fun twoBookmarkedPostsShowAndRemovingOneLeavesTheOther() {
        app.toHome().taps("Posts", "☆")
        assertTrue(app.waitFor { marks() == 1 })
        app.tap("☆")
        assertTrue(app.waitFor { marks() == 2 })
        app.restart(Intent().putExtra("item_type", "bookmark"))
        val both = listOf("Bookmarks", "What is new in version 2", "Baking sourdough at home")
        assertTrue(app.waitFor { app.activity is HomeActivity && app.texts().containsAll(both) })
        app.tap("★")
        assertTrue(app.waitFor { app.texts().count { it in both } == 2 })
        assertEquals(1, marks())
    }
}
