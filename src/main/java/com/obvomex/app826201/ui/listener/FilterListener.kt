/*
 * Supplies the current and main filter value lists and looks up attribute values by string.
 * updateData does nothing by default.
 */
package com.obvomex.app826201.ui.listener

import com.obvomex.app826201.network.models.AttributeValues
import com.obvomex.app826201.network.models.ValueListFilter

import java.util.ArrayList

interface FilterListener {
    fun updateData(attList: ArrayList<AttributeValues>) {
        // Empty
    }
    val valueListFilter: ValueListFilter
    val mainValueListFilter: ValueListFilter
    fun getAttributeListFilter(value: String): AttributeValues
}
