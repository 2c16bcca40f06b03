/*
 * Taps the Chat icon unpaid and expects the "Go premium" paywall. It then passes a purchase
 * straight to BillingListener.onPurchasesUpdated with an OK result, and expects the chat web view
 * to load the configured URL.
 */
package com.obvomex.app826201

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun chatIconShowsThePaywallUnpaidAndTheConfiguredChatPageOncePurchased() {
        app.toHome().tap("Chat")
        assertTrue(app.waitForText("Go premium"))
        app.back()
        // The purchase is built from order JSON for product app826201_premium, already marked as
        // acknowledged.
        val bought = Purchase("""{"orderId":"GPA.1","productId":"app826201_premium","purchaseToken":"t1","purchaseState":0,"purchaseTime":1,"acknowledged":true}""", "")
        // The listener is built on the running application, so the purchase it records is seen by
        // the app when Chat is tapped again.
        BillingListener(RuntimeEnvironment.getApplication() as MainApplication)
            .onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), listOf(bought))
        app.tap("Chat")
        assertTrue(app.waitFor { "https://chat.example.com/app826201" in app.webUrls() })
    }
}
