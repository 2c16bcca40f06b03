/*
 * Holds the fields of one post or product row and builds the row's meta line from its date and
 * author.
 */
package com.obvomex.baselibrary.custompost

/** One post (or product, with [price]) of a list. */
class AMSPostListValue {
    var id: String? = null
    var title: String? = null
    var imageUrl: String? = null
    var date: String? = null
    var author: String? = null
    var price: String? = null
    var isBookmarked = false

    /**
     * Drops hidden, null and empty parts: with both shown, date "today" and author "" give
     * "today", while author "admin" gives "today · admin".
     */
    internal fun meta(showDate: Boolean, showAuthor: Boolean) =
        listOfNotNull(date.takeIf { showDate }, author.takeIf { showAuthor }).filter { it.isNotEmpty() }.joinToString(" · ")
}
