/*
 * Receives clicks on the settings rows and on the title bar's left button.
 * onRestorePurchaseClicked has an empty default, so implementers may leave it out.
 */
package com.obvomex.baselibrary.settings

import com.obvomex.baselibrary.titlebar.AMSTitleBar

interface AMSSettingsListener {
    fun onChatClicked()

    fun onMultiSiteClicked()

    fun onDeleteAccountClicked()

    fun onTermsConditionsClicked()

    fun onAppearanceClicked()

    /** [isEnabled] is the switch's new state. */
    fun onOfflineModeClicked(isEnabled: Boolean)

    fun onLanguageClicked()

    fun onPushNotificationClicked()

    fun onRestorePurchaseClicked() {}

    fun onMyOrdersClicked()

    fun onLeftButtonClicked(leftButton: AMSTitleBar.LeftButtonType)
}
