package com.obvomex.baselibrary.cart

import com.obvomex.baselibrary.model.AMSCartProductItem
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What [AMSCartView] shows: its title bar, the products, and whom it tells. */
class AMSCartValue {
    var titleBarHeading = ""
    var titleBarLeftButton = AMSTitleBar.LeftButtonType.BACK
    internal var cartListener: AMSCartListener? = null
    internal var cartProducts: List<AMSCartProductItem> = emptyList()

    fun setListener(listener: AMSCartListener) {
        cartListener = listener
    }

    fun setCartProductsList(list: ArrayList<AMSCartProductItem>) {
        cartProducts = list
    }
}
