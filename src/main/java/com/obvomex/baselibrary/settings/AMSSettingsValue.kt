/*
 * Collects what AMSSettingsView shows: for each row an enable flag with its label and value texts,
 * plus the heading, the left button type, the version text and the listener. The fields are
 * internal. They are written through the public setters and read when
 * AMSSettingsView.createSettingsUi builds the list, so changes show only when the UI is built
 * again.
 */
package com.obvomex.baselibrary.settings

import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** What the settings screen shows; a row appears only when it is enabled. */
class AMSSettingsValue {
    internal var listener: AMSSettingsListener? = null
    internal var leftButton = AMSTitleBar.LeftButtonType.BACK
    internal var heading = ""
    internal var version = ""
    /**
     * Shows the notifications header with the push row under it; notificationsChecked gives that
     * row's switch state.
     */
    internal var notifications = false
    internal var notificationsChecked = false
    internal var notificationsLabel = ""
    internal var pushLabel = ""
    internal var restorePurchase = false
    internal var myOrders = false
    internal var myOrdersLabel = ""
    internal var offlineMode = false
    /**
     * AMSSettingsView writes this each time the offline row is tapped, so a rebuild keeps the
     * switch where the user left it.
     */
    internal var offlineChecked = false
    internal var offlineLabel = ""
    internal var chat = false
    internal var chatLabel = ""
    internal var tnc = false
    internal var tncLabel = ""
    internal var language = false
    internal var languageText = ""
    internal var languageLabel = ""
    internal var multisite = false
    /**
     * The label and value text of the multisite row.
     */
    internal var mergeAppLabel = ""
    internal var mergeAppName = ""
    /**
     * The currency row shows currencyLabel and currencyValue and has no click action.
     */
    internal var currency = false
    internal var currencyValue = ""
    internal var currencyLabel = ""
    /**
     * The appearance row takes its label from a string resource, so it has no label field; the
     * restore purchase row works the same way.
     */
    internal var appearance = false

    fun setSettingsListener(l: AMSSettingsListener) { listener = l }
    fun setTitleBarLeftButton(type: AMSTitleBar.LeftButtonType) { leftButton = type }
    fun setTitleHeading(text: String) { heading = text }
    fun setVersion(text: String) { version = text }
    fun setNotificationsEnabled(on: Boolean) { notifications = on }
    fun setNotificationsToggleChecked(on: Boolean) { notificationsChecked = on }
    fun setNotificationsLabel(text: String) { notificationsLabel = text }
    fun setPushNotificationsLabel(text: String) { pushLabel = text }
    fun setRestorePurchaseEnabled(on: Boolean) { restorePurchase = on }
    fun setMyOrdersEnabled(on: Boolean) { myOrders = on }
    fun setMyOrdersLabel(text: String) { myOrdersLabel = text }
    fun setOfflineModeEnabled(on: Boolean) { offlineMode = on }
    fun setOfflineModeToggleChecked(on: Boolean) { offlineChecked = on }
    fun setOfflineModeLabel(text: String) { offlineLabel = text }
    fun setChatEnabled(on: Boolean) { chat = on }
    fun setChatLabel(text: String) { chatLabel = text }
    fun setTncEnabled(on: Boolean) { tnc = on }
    fun setTncLabel(text: String) { tncLabel = text }
    fun setLanguageEnabled(on: Boolean) { language = on }
    fun setLanguageText(text: String) { languageText = text }
    fun setLanguageLabel(text: String) { languageLabel = text }
    fun setMultisiteEnabled(on: Boolean) { multisite = on }
    fun setMergeAppLabel(text: String) { mergeAppLabel = text }
    fun setMergeAppName(text: String) { mergeAppName = text }
    fun setShowCurrency(on: Boolean) { currency = on }
    fun setCurrencyValue(text: String) { currencyValue = text }
    fun setCurrencyLabel(text: String) { currencyLabel = text }
    fun setAppearanceEnabled(on: Boolean) { appearance = on }
}
