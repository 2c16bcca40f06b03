/*
 * Opens the cart from the side menu and removes one stored product. It checks both the screen and
 * the cart stored in APIData, then opens the rewards screen.
 */
package com.obvomex.app826201

import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun sideMenuCartListsTheStoredItemsRemovesOneAndOpensTheRewards() {
        app.toHome().taps("Menu", "Cart")
        assertTrue(app.waitForText("A Product"))
        // The product names are captured in their shown order before the removal, so the check
        // below can name the removed and the remaining product.
        val shown = app.texts().filter { it.endsWith(" Product") }
        app.tap("Remove")
        // The last listed product disappears while the first stays; after this, two products
        // remain in storage.
        assertTrue(app.waitFor { shown.last() !in app.texts() && shown.first() in app.texts() })
        assertEquals(2, APIData.getInstance().getCartProducts(app.activity).size)
        app.tap("Rewards")
        assertTrue(app.waitForText("Apply coupon"))
    }
}
