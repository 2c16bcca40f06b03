/*
 * Turns an AMSSettingsValue into a list screen through the screen, header, row and switch
 * builders. Rows come in a fixed order: notifications, offline mode, language, appearance,
 * currency, multisite, chat, my orders, restore purchase and terms.
 */
package com.obvomex.baselibrary.settings

import android.content.Context
import android.util.AttributeSet
import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.utils.AMSListScreen

/** The settings list built from an [AMSSettingsValue]; building again shows the value's new state. */
class AMSSettingsView(context: Context, attrs: AttributeSet?) : AMSListScreen(context, attrs) {
    fun createSettingsUi(value: AMSSettingsValue) = with(value) {
        // The listener is read once per build, so a listener set on the value later only takes
        // effect after another createSettingsUi call.
        val l = listener
        screen(heading, leftButton, { l?.onLeftButtonClicked(it) }, version) {
            if (notifications) {
                header(notificationsLabel)
                row(pushLabel, null, switch(notificationsChecked)) { l?.onPushNotificationClicked() }
            }
            if (offlineMode) {
                val toggle = switch(offlineChecked)
                row(offlineLabel, null, toggle) {
                    // The row flips the switch itself and stores the new state back in the value,
                    // so a rebuild keeps it. Only then does it report the new state.
                    toggle.isChecked = !toggle.isChecked
                    offlineChecked = toggle.isChecked
                    l?.onOfflineModeClicked(toggle.isChecked)
                }
            }
            if (language) row(languageLabel, languageText) { l?.onLanguageClicked() }
            if (appearance) row(context.getString(R.string.ams_appearance)) { l?.onAppearanceClicked() }
            if (currency) row(currencyLabel, currencyValue, null, null)
            if (multisite) row(mergeAppLabel, mergeAppName) { l?.onMultiSiteClicked() }
            if (chat) row(chatLabel) { l?.onChatClicked() }
            if (myOrders) row(myOrdersLabel) { l?.onMyOrdersClicked() }
            if (restorePurchase) row(context.getString(R.string.ams_restore_purchase)) { l?.onRestorePurchaseClicked() }
            if (tnc) row(tncLabel) { l?.onTermsConditionsClicked() }
        }
    }
}
