/*
 * Keeps twelve posts in the DAO and builds a PostRepository whose Retrofit API points at port 1 of
 * the local host. With offline mode on, every result must come from the kept posts, paged and
 * filtered by category, tag and search. With offline mode off, the same call must fail.
 */
package com.obvomex.app826201

import com.obvomex.app826201.base.AppDatabase
import com.obvomex.app826201.entity.PostDetailsEntity
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.GetAllPagesResponseList
import com.obvomex.app826201.repository.PostRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** With the server away, offline mode answers post lists from the kept posts, filtered and paged as the server would. */
@RunWith(RobolectricTestRunner::class)
class PostRepositoryTest {
    private val dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).commonDao()
    private val away = Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
        .addConverterFactory(GsonConverterFactory.create()).build().create(ApiInterface::class.java)

    /**
     * Unwraps a success into its post ids; a Failure makes the cast throw instead.
     */
    private fun ids(result: Resource<*>) = ((result as Resource.Success).value as GetAllPagesResponseList).data.map { it.id }

    @Test fun keptPostsAreFilteredByCategoryTagAndSearchAndPaged() = runBlocking {
        // Post n is in category c(n mod 3) with tag tn: c0 holds 3, 6, 9, 12; c1 holds 1, 4, 7,
        // 10; c2 holds 2, 5, 8, 11.
        dao.insertPostList((1..12).map { PostDetailsEntity("$it", """{"id":"$it","title":"Post $it","categories":["c${it % 3}"],"tags":["t$it"]}""") })
        val offline = PostRepository(away, dao, true)
        val second = (offline.getPosts(null, null, null, "desc", 2) as Resource.Success).value
        // Twelve posts at ten a page leave two for page 2, and the page counts report 12 posts in
        // 2 pages.
        assertEquals(listOf("11", "12"), second.data.map { it.id })
        assertEquals(12 to 2, second.total to second.total_pages)
        // A comma joins alternatives: c1 or c2 keeps every post that is not a multiple of three.
        assertEquals(listOf("1", "2", "4", "5", "7", "8", "10", "11"), ids(offline.getPosts("c1,c2", null, null, "desc", 1)))
        // Category and tag combine: of c0's 3, 6, 9 and 12, only 3 has t3 or t4.
        assertEquals(listOf("3"), ids(offline.getPosts("c0", "t3,t4", null, "desc", 1)))
        // The search ignores case and matches titles containing it: Post 1, 10, 11 and 12.
        assertEquals(listOf("1", "10", "11", "12"), ids(offline.getPosts(null, null, "POST 1", "desc", 1)))
        assertTrue(PostRepository(away, dao, false).getPosts(null, null, null, "desc", 1) is Resource.Failure)
    }
}
