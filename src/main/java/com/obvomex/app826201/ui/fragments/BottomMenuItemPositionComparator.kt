/*
 * Orders bottom menu items in ascending order of item_position, so the lowest position comes
 * first.
 */
package com.obvomex.app826201.ui.fragments

import com.obvomex.app826201.network.response.settingsResponse.BottomMenuItem

internal class BottomMenuItemPositionComparator : Comparator<BottomMenuItem> {
    override fun compare(a: BottomMenuItem, b: BottomMenuItem): Int {
        return compareValues(a.item_position, b.item_position)
    }
}
