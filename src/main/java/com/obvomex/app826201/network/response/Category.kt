package com.obvomex.app826201.network.response

/** A post category; [parent] is the id of the category it sits under, empty at the top. */
data class Category(
    val id: String? = null,
    val name: String? = null,
    val parent: String? = null,
    val count: Int? = null,
)
