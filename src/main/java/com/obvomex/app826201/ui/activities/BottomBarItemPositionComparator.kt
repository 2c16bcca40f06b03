/*
 * Orders bottom menu items by ascending item_position. A null item throws NullPointerException
 * from the non-null assertions.
 */
package com.obvomex.app826201.ui.activities

import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem

class BottomBarItemPositionComparator : Comparator<BottomMenuItem?> {
    override fun compare(o1: BottomMenuItem?, o2: BottomMenuItem?): Int = compareValues(o1!!.item_position,o2!!.item_position)
}
