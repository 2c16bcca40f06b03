/*
 * Plain holder of one product's fields; any field may be null.
 */
package com.obvomex.baselibrary.product

class AMSProductDetailValue {
    var id: String? = null
    var title: String? = null
    var price: String? = null
    var imageUrl: String? = null
    var description: String? = null
}
