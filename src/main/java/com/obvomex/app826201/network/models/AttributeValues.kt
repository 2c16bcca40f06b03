/*
 * One filter attribute: aId, aLabel, the values on offer and the values selected.
 */
package com.obvomex.app826201.network.models

import com.obvomex.app826201.network.response.Values

class AttributeValues {
    var aId: String? = null
    var aLabel: String? = null
    var attributeList: ArrayList<Values> = ArrayList()
    var selectedAttributeList: ArrayList<Values> = ArrayList()
}
