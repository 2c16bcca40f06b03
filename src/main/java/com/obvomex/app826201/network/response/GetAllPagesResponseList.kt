package com.obvomex.app826201.network.response

/** One page of a post or page listing, with the count of all matches. */
data class GetAllPagesResponseList(
    val data: List<PostItem> = emptyList(),
    val page: Int? = null,
    val total: Int? = null,
    val total_pages: Int? = null,
)

/** A post or a page; [categories] and [tags] hold ids. */
data class PostItem(
    val id: String? = null,
    val type: String? = null,
    val title: String? = null,
    val excerpt: String? = null,
    val content: String? = null,
    val image: String? = null,
    val author: String? = null,
    val date: String? = null,
    val link: String? = null,
    val categories: List<String>? = null,
    val tags: List<String>? = null,
)
