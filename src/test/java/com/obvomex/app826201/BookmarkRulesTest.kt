/*
 * Stores two batches of waiting bookmark changes through BookmarkViewModel.keepPending, then reads
 * them back from APIData. It checks how pendingIds splits them and how isBookmarked weighs a
 * screen's own marks against them.
 */
package com.obvomex.app826201

import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.ui.viewmodel.BookmarkViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Bookmark changes that wait for a sync: the last change of a post wins, and a screen's own mark beats a waiting one. */
@RunWith(RobolectricTestRunner::class)
class BookmarkRulesTest {
    @Test fun waitingChangesSplitIntoAddsAndRemovals() {
        val context = RuntimeEnvironment.getApplication()
        BookmarkViewModel.keepPending(context, listOf("1", "2"), true)
        // Post 2 is first stored as an add and then as a removal. pendingIds lists it only among
        // the removals, so the later batch decides for an id found in both.
        BookmarkViewModel.keepPending(context, listOf("2", "3"), false)
        val pending = APIData.getInstance().getBookmarkList(context)!!
        assertEquals(listOf("1"), BookmarkViewModel.pendingIds(pending, true))
        assertEquals(setOf("2", "3"), BookmarkViewModel.pendingIds(pending, false).toSet())
        // With no screen mark, the waiting add for "1" decides. The screen's false for "1"
        // overrides that add. For "3", a waiting removal, the screen's true wins. "9" has neither
        // a mark nor a waiting change, so it counts as not bookmarked.
        assertTrue(BookmarkViewModel.isBookmarked(emptyMap(), pending, "1"))
        assertFalse(BookmarkViewModel.isBookmarked(mapOf("1" to false), pending, "1"))
        assertTrue(BookmarkViewModel.isBookmarked(mapOf("3" to true), pending, "3"))
        assertFalse(BookmarkViewModel.isBookmarked(emptyMap(), pending, "9"))
    }
}
