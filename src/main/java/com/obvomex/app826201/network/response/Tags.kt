/*
 * A tag reduced to its id and name, both optional.
 */
package com.obvomex.app826201.network.response

data class Tags(
    val id: String? = null,
    val name: String? = null,
)
