/*
 * Declares suspending reads and writes for an offline cache that stores pages, posts, categories
 * and tags as id/data rows. Pages, categories and tags all use PageDetailsEntity, while the post
 * list and post details use PostDetailsEntity. A read for a single id returns null when no row
 * matches.
 */
package com.obvomex.app826201.dao

import androidx.room.Dao
import com.obvomex.app826201.entity.PageDetailsEntity
import com.obvomex.app826201.entity.PostDetailsEntity

/**
 * Offline store of the content screens. Writes replace rows with the same id. Windows take
 * (limit, offset).
 */
@Dao
interface CommonDao {
    suspend fun insertPageDetails(entity: PageDetailsEntity)
    suspend fun insertPostDetails(entity: PostDetailsEntity)
    suspend fun insertPageDetailsList(entities: List<PageDetailsEntity>)
    suspend fun insertPostDetailsList(entities: List<PostDetailsEntity>)
    suspend fun getPageDetails(id: String): PageDetailsEntity?
    suspend fun getPostDetails(id: String): PostDetailsEntity?
    suspend fun getAllPostDetails(): List<PostDetailsEntity>
    /**
     * Returns only the ids that have rows, and an empty list gives an empty result. Each id
     * becomes one bound parameter.
     */
    suspend fun getPageDetailsByIds(ids: List<String>): List<PageDetailsEntity>
    suspend fun getPostDetailsByIds(ids: List<String>): List<PostDetailsEntity>
    /**
     * Ids that have no row are ignored, and an empty list deletes nothing.
     */
    suspend fun deletePageDetails(ids: List<String>)
    suspend fun deletePostDetails(ids: List<String>)
    /**
     * Matches the text anywhere inside a post's stored data, ignoring ASCII case. A % or _ inside
     * the text acts as a wildcard.
     */
    suspend fun searchPostDetails(text: String, limit: Int, offset: Int): List<PostDetailsEntity>

    /** Posts shown by the post lists. */
    suspend fun insertPostList(entities: List<PostDetailsEntity>)
    suspend fun getPostList(): List<PostDetailsEntity>
    suspend fun getPostListWindow(limit: Int, offset: Int): List<PostDetailsEntity>

    suspend fun insertPages(entities: List<PageDetailsEntity>)
    suspend fun getPages(): List<PageDetailsEntity>
    suspend fun getPagesWindow(limit: Int, offset: Int): List<PageDetailsEntity>

    suspend fun insertCategories(entities: List<PageDetailsEntity>)
    suspend fun getCategories(): List<PageDetailsEntity>
    suspend fun getCategory(id: String): PageDetailsEntity?
    suspend fun getCategoriesWindow(limit: Int, offset: Int): List<PageDetailsEntity>

    suspend fun insertTags(entities: List<PageDetailsEntity>)
    suspend fun getTags(): List<PageDetailsEntity>
    suspend fun getTag(id: String): PageDetailsEntity?
}
