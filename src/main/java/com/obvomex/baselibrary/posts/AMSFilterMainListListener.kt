/*
 * Receives the filter attribute row that was clicked, together with its selected flag.
 */
package com.obvomex.baselibrary.posts

interface AMSFilterMainListListener {
    fun onItemListClick(itemList: AMSFilterModel, isChecked: Boolean)
}
