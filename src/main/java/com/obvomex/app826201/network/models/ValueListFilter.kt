/*
 * A filter's state: its attributes with offered and selected values, plus two nullable flags.
 * deepCopy produces an independent copy.
 */
package com.obvomex.app826201.network.models

import com.obvomex.app826201.network.response.Values

/** The filter attributes of a post list (e.g. "category", "post_tag") with their selections. */
class ValueListFilter {
    var attributeList: ArrayList<AttributeValues>? = null
    var isFormTags: Boolean? = null
    var isFormCategory: Boolean? = null

    fun deepCopy(): ValueListFilter {
        val copy = ValueListFilter()
        copy.isFormTags = isFormTags
        copy.isFormCategory = isFormCategory
        // New lists and new Values objects mean that editing the copy's selections leaves the
        // original untouched. A null attributeList stays null in the copy.
        copy.attributeList = attributeList?.mapTo(ArrayList()) { attribute ->
            AttributeValues().also {
                it.aId = attribute.aId
                it.aLabel = attribute.aLabel
                it.attributeList = attribute.attributeList.mapTo(ArrayList(), ::copyOf)
                it.selectedAttributeList = attribute.selectedAttributeList.mapTo(ArrayList(), ::copyOf)
            }
        }
        return copy
    }

    /**
     * Carries over only id and name.
     */
    private fun copyOf(value: Values) = Values().also {
        it.id = value.id
        it.name = value.name
    }
}
