/*
 * The Tags tab is gated: it shows the paywall, and Not now returns to home without the gated
 * content. Restore finds nothing until a purchase is fed to the billing listener. After that, My
 * Orders lists its order id and the Tags tab opens to its content.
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
class PremiumTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun gatedTabShowsThePaywallUntilAPurchaseIsRecordedWhichMyOrdersLists() {
        // With login off, the settings list my orders: this device's purchase records.
        app.server.client("app826201-android").settings.getAsJsonObject("general1")
            .getAsJsonObject("login_settings").addProperty("disable_login_signup_module", 1)
        app.toHome().tap("Tags")
        assertTrue(app.waitForText("Go premium"))
        app.tap("Not now")
        // The paywall must be gone and home's Welcome shown, while the gated Recipes has not
        // loaded.
        assertTrue(app.waitFor { "Go premium" !in app.texts() && "Welcome" in app.texts() && "Recipes" !in app.texts() })
        app.taps("More", "Settings", "Restore purchase")
        assertTrue(app.waitForText("Nothing to restore"))
        app.tap("Cancel")
        // The listener is built on the running application, so My Orders and the gate can read the
        // purchase it records.
        val bought = Purchase("""{"orderId":"GPA.7","productId":"app826201_premium","purchaseToken":"t7","purchaseState":0,"purchaseTime":1735689600000}""", "")
        BillingListener(RuntimeEnvironment.getApplication() as MainApplication)
            .onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), listOf(bought))
        app.taps("My Orders")
        assertTrue(app.waitForText("#GPA.7"))
        app.tap("Tags")
        assertTrue(app.waitForText("Recipes"))
    }
}
