/*
 * Orders social menu entries in ascending order of item_position.
 */
package com.obvomex.app826201.ui.fragments

import com.obvomex.app826201.network.response.settingsResponse.SocialMenu

internal class SocialMenuPositionComparator : Comparator<SocialMenu> {
    override fun compare(a: SocialMenu, b: SocialMenu): Int {
        // Items without a position sort last
        val firstPosition = a.item_position ?: Int.MAX_VALUE
        val secondPosition = b.item_position ?: Int.MAX_VALUE
        // For example, positions 2, null, 1 sort to 1, 2, null, and two missing positions compare
        // equal.
        return compareValues(firstPosition, secondPosition)
    }
}
