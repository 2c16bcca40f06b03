/*
 * Merges with a second store from settings and checks that its settings take over. The first three
 * texts on screen become that store's menu, and the bottom bar takes a different color.
 */
package com.obvomex.app826201

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MultiSiteTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun anotherStoreLoadsItsSettings() {
        app.toHome().taps("More", "Settings", "Merge with an app", "App826201 Europe")
        assertTrue(app.waitFor { app.texts().take(3) == listOf("Offers", "Store hours", "Settings") })
        // The bar's background must be a GradientDrawable, whose default color is compared; any
        // other drawable type fails the cast.
        val bar = app.activity.findViewById<View>(R.id.bottomBar)!!.background as GradientDrawable
        assertEquals(0xFF0B3D2E.toInt(), bar.color!!.defaultColor)
    }
}
