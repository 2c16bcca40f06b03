package com.obvomex.baselibrary.posts

/** A filter attribute (with its values in [itemList] and [size] of them chosen) or one of its values. */
class AMSFilterModel {
    var itemId: String? = null
    var itemName: String? = null
    var size = 0
    var itemList: ArrayList<AMSFilterModel>? = null
    var selected = false
}
