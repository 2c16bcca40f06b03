package com.obvomex.app826201.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A post kept for offline mode: a post's details, or a post of the cached post lists (table
 * post_list shares this row shape). data is the post's JSON as the server sent it.
 */
@Entity(tableName = "post_details")
data class PostDetailsEntity(
    @PrimaryKey val id: String,
    val data: String
)
