package com.obvomex.baselibrary.custompages

import com.obvomex.baselibrary.custompost.AMSPostListValue

/** One block of a page or post detail, drawn by [AMSCustomPageView] according to its [type]. */
class AMSCustomPagesValue {
    enum class CustomPagesType { TITLE, HTML, IMAGE, BUTTON, VIDEO, ADS, POSTS }

    var type = CustomPagesType.HTML
    /** Page or post id of a TITLE block; it gets a bookmark toggle when set. */
    var id: String? = null
    var title: String? = null
    /** HTML of an HTML block, the date/author line of a TITLE block. */
    var content: String? = null
    var url: String? = null
    var placement: String? = null
    var isBookmarked = false
    var postList: List<AMSPostListValue>? = null
}
