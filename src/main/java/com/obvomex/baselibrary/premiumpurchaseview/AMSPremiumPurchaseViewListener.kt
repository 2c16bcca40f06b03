/*
 * Receives the paywall's close and purchase button clicks.
 */
package com.obvomex.baselibrary.premiumpurchaseview

interface AMSPremiumPurchaseViewListener {
    fun onCloseBtnClick()
    fun onPurchaseBtnClick()
}
