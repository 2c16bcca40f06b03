/*
 * Writes through the offline DAO and reads back. A second page insert with the same id replaces
 * the first, and a post lookup does not see pages. Post list rows are stored apart from post
 * details, and the list can be read whole or as a window.
 */
package com.obvomex.app826201

import com.obvomex.app826201.base.AppDatabase
import com.obvomex.app826201.entity.PageDetailsEntity
import com.obvomex.app826201.entity.PostDetailsEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Room store behind offline mode: details replace by id, lists keep apart from details, windows and searches. */
@RunWith(RobolectricTestRunner::class)
class OfflineStoreTest {
    private val dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).commonDao()

    @Test fun detailsAndListsReadBack() = runBlocking {
        dao.insertPageDetails(PageDetailsEntity("202", "old"))
        dao.insertPageDetails(PageDetailsEntity("202", "{\"title\":\"Welcome\"}"))
        assertEquals("{\"title\":\"Welcome\"}", dao.getPageDetails("202")?.data)
        assertNull(dao.getPostDetails("202"))

        // Five list rows; a window of two starting after two rows gives rows 3 and 4, which is
        // subList(2, 4).
        val posts = (1..5).map { PostDetailsEntity("$it", "post $it") }
        dao.insertPostList(posts)
        dao.insertPostDetails(PostDetailsEntity("9", "sourdough"))
        assertEquals(posts, dao.getPostList())
        assertEquals(posts.subList(2, 4), dao.getPostListWindow(2, 2))
        // A search with limit 10 and offset 0 finds the detail row of id 9 by a part of its data.
        assertEquals(listOf("9"), dao.searchPostDetails("dough", 10, 0).map { it.id })
        dao.deletePostDetails(listOf("9"))
        // After 9 is deleted, asking for 9 and 1 gives nothing: 1 exists only as a list row, not
        // among details.
        assertEquals(emptyList<PostDetailsEntity>(), dao.getPostDetailsByIds(listOf("9", "1")))
    }
}
