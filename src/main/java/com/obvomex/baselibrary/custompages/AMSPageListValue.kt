package com.obvomex.baselibrary.custompages

/** One row of a page, category or tag list; [childList] holds its sub-items. */
class AMSPageListValue {
    var itemId: String? = null
    var itemTitle: String? = null
    var childList: List<AMSPageListValue>? = null
}
