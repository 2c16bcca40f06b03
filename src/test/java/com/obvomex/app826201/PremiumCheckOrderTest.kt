/*
 * Signs in, then calls the premium gate directly for the visible fragment. A module counts as open
 * when the gate runs its callback, and as closed when the paywall's Not now appears instead.
 * Bookmarks open because no product gates them; chat is refused until the fake server grants an
 * entitlement. After the entitlement is cleared, a purchase fed to the billing listener opens chat
 * again. Chat stays open even once the server refuses the customer token.
 */
package com.obvomex.app826201

import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.premium.PremiumAccessHelper
import com.obvomex.app826201.premium.ProductIdMapper.ModuleType
import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The premium gate asks, in turn: is a product linked; the server's entitlement; the purchase record; else the paywall. */
@RunWith(RobolectricTestRunner::class)
class PremiumCheckOrderTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    /**
     * The gate acts from the last visible fragment; a paywall is dismissed and waited out so the
     * next check starts with none showing.
     */
    private fun opens(module: String): Boolean {
        val home = app.activity as FragmentActivity
        var granted = false
        PremiumAccessHelper.handlePremiumAccess(home.supportFragmentManager.fragments.last { it.isVisible }, module,
            APIData.getInstance().getSettingsData(home)) { granted = true }
        assertTrue(app.waitFor { granted || app.canTap("Not now") })
        if (!granted) assertTrue(app.tap("Not now").waitFor { !app.canTap("Not now") })
        return granted
    }

    @Test fun freeModulesOpenThenTheServersEntitlementOrElseThePurchaseRecordOpensAGatedOne() {
        app.toHome().taps("More", "Account", "Login").signIn("anna@example.com", "anna-pass1")
        assertTrue(opens(ModuleType.BOOKMARK))
        assertFalse(opens(ModuleType.CHAT))
        val entitlements = app.server.client("app826201-android").entitlements
        // Cleared again below, so the later openings can only come from the purchase record.
        entitlements += "customer:c1 premium"
        assertTrue(opens(ModuleType.CHAT))
        entitlements.clear()
        // Builds a purchase from JSON with an empty signature and hands it to the billing listener
        // as an OK update.
        val bought = Purchase("""{"orderId":"GPA.9","productId":"app826201_premium","purchaseToken":"t9","purchaseState":0,"purchaseTime":1}""", "")
        BillingListener(RuntimeEnvironment.getApplication() as MainApplication)
            .onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), listOf(bought))
        assertTrue(opens(ModuleType.CHAT))
        // A server that refuses the call does not hide the record.
        app.server.expireCustomerTokens()
        assertTrue(opens(ModuleType.CHAT))
    }
}
