/*
 * Holds what AMSPremiumPurchaseView draws. It can be filled through the setters or by writing the
 * public fields directly. The fields are plain values, not Compose state, so changing them does
 * not by itself redraw a screen that is already open.
 */
package com.obvomex.baselibrary.premiumpurchaseview

/** What [AMSPremiumPurchaseView] shows: images, texts and colours (hex with alpha). */
class AMSPremiumPurchaseViewValue {
    @JvmField var background: String? = null
    @JvmField var icon: String? = null
    @JvmField var iconBlack = false
    /**
     * Read as "up", "down" or "bottom"; any other text centres the content.
     */
    @JvmField var alignment = "center"
    @JvmField var heading = ""
    @JvmField var description = ""
    @JvmField var purchaseButtonText = ""
    @JvmField var closeButtonText = ""
    /**
     * Each hex colour pairs with the alpha field below it. A null hex is passed to the theme
     * helpers unchanged.
     */
    @JvmField var primaryTextColor: String? = null
    @JvmField var primaryTextColorAlpha = 1f
    @JvmField var secondaryTextColor: String? = null
    @JvmField var secondaryTextColorAlpha = 1f
    @JvmField var buttonBackgroundColor: String? = null
    @JvmField var buttonBackgroundColorAlpha = 1f
    @JvmField var buttonTextColor: String? = null
    @JvmField var buttonTextColorAlpha = 1f

    /**
     * The setters accept only non-null values, so clearing background or icon means assigning the
     * field directly.
     */
    fun setBackground(value: String) { background = value }
    fun setIcon(value: String) { icon = value }
    fun setIconBlack(value: Boolean) { iconBlack = value }
    fun setAlignment(value: String) { alignment = value }
    fun setPremiumPurchaseHeading(value: String) { heading = value }
    fun setPremiumPurchaseDescription(value: String) { description = value }
    fun setPurchaseButtonText(value: String) { purchaseButtonText = value }
    fun setCloseButtonText(value: String) { closeButtonText = value }
    fun setPrimaryTextColor(value: String) { primaryTextColor = value }
    fun setPrimaryTextColorAlpha(value: Float) { primaryTextColorAlpha = value }
    fun setSecondaryTextColor(value: String) { secondaryTextColor = value }
    fun setSecondaryTextColorAlpha(value: Float) { secondaryTextColorAlpha = value }
    fun setButtonBackgroundColor(value: String) { buttonBackgroundColor = value }
    fun setButtonBackgroundColorAlpha(value: Float) { buttonBackgroundColorAlpha = value }
    fun setButtonTextColor(value: String) { buttonTextColor = value }
    fun setButtonTextColorAlpha(value: Float) { buttonTextColorAlpha = value }
}
