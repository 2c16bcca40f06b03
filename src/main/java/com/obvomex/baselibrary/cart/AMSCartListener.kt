package com.obvomex.baselibrary.cart

import com.obvomex.baselibrary.model.AMSCartProductItem
import com.obvomex.baselibrary.titlebar.AMSTitleBar

interface AMSCartListener {
    fun onTitleBarLeftButtonClick(buttonType: AMSTitleBar.LeftButtonType)
    fun openRewardsScreen()
    /** Removes the product; [updateList] gets the cart left, which the view then shows. */
    fun removeProductFromCart(removeProductId: Int, updateList: (ArrayList<AMSCartProductItem>) -> Unit)
}
