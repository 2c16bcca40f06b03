/*
 * Adds six older posts to the fake server so the list needs a second page, then scrolls until the
 * oldest appears. It then adds the Food category through the menu and checks the list narrows to
 * the food posts.
 */
package com.obvomex.app826201

import com.google.gson.JsonParser
import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PostListTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun postsComePageByPageAndACategoryItemListsOnlyItsPosts() {
        val posts = app.server.client("app826201-android").posts
        // Ids 901 to 906; the day in each date follows i, so Old post 1 is the oldest of them.
        for (i in 1..6) posts.add(JsonParser.parseString("""{"id":"90$i","title":"Old post $i","content":"","date":"2023-01-0${i}T00:00:00Z"}"""))
        app.toHome().taps("Posts")
        assertTrue(app.waitForText("Baking sourdough at home"))
        // 12 posts, 10 a page: the oldest two come with the second page, at the end of the list.
        assertTrue(app.waitFor { app.scrollDown(); "Old post 1" in app.texts() })
        app.taps("Menu", "+", "Food")
        assertTrue(app.waitFor { app.texts().containsAll(listOf("Baking sourdough at home", "A weeknight lentil soup")) })
        assertFalse("Getting started with App826201" in app.texts())
    }
}
