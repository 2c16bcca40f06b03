package com.obvomex.app826201.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A page-like item kept for offline mode: a page's details, or an item of the pages, categories or
 * tags lists (those tables share this row shape). data is the item's JSON as the server sent it.
 */
@Entity(tableName = "page_details")
data class PageDetailsEntity(
    @PrimaryKey val id: String,
    val data: String
)
