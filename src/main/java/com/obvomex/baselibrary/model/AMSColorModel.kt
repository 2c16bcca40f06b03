package com.obvomex.baselibrary.model

/** A solid colour (one item) or a top-to-bottom gradient (several). */
class AMSColorModel {
    var colorList: List<AMSColorItem>? = null
}
