package com.obvomex.app826201

import com.android.billingclient.api.Purchase
import com.obvomex.app826201.premium.AmsLocalIapOrdersStore
import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TagsTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun tagsListAndOneOpensOnlyItsPosts() {
        app.toHome()
        // The Tags tab is premium: the test's own purchase record, as the billing listener keeps one.
        val purchase = Purchase("""{"orderId":"GPA.1","productId":"app826201_premium","purchaseTime":0,"purchaseToken":"t"}""", "")
        AmsLocalIapOrdersStore.recordPurchases(app.activity, listOf(purchase))
        app.taps("Tags")
        assertTrue(app.waitFor { app.texts().containsAll(listOf("City", "Recipes", "Updates", "Weekend")) })
        app.taps("Weekend")
        assertTrue(app.waitFor { app.texts().containsAll(listOf("Ten quiet mornings in Lisbon", "Baking sourdough at home")) })
        assertFalse("Getting started with App826201" in app.texts())
    }
}
