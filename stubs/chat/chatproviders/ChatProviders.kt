/*
 * Stand-in for the Intercom and Zendesk chat SDKs, which the chat library (AMSChatViewImpl) calls.
 * Both are outside services, and neither SDK is served in a form that loads in this build, so this
 * answers as an absent provider: no chat screen opens and no launcher shows, and the chat screen
 * reports the chat as unavailable.
 */
package chatproviders

import android.app.Activity

object ChatProviders {
    /** Opens Intercom's chat screen for the app id and key; false when it cannot. */
    fun openIntercom(activity: Activity, appId: String?, apiKey: String?): Boolean = false

    /** Shows Intercom's floating launcher over [activity]; false when it cannot. */
    fun showIntercomLauncher(activity: Activity, appId: String?, apiKey: String?, bottomPadding: Float): Boolean = false

    /** Opens Zendesk's chat screen for the account key; false when it cannot. */
    fun openZendesk(activity: Activity, accountKey: String?): Boolean = false
}
