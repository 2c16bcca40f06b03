/*
 * Switches to Arabic from settings and waits for home to return with its More tab in Arabic. The
 * settings screen must then show translated texts and the content view must lay out right to left.
 */
package com.obvomex.app826201

import android.view.View
import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun aRightToLeftLanguageRestartsWithItsTextsMirrored() {
        app.toHome().taps("More", "Settings", "Language", "العربية", "Confirm")
        // The wait needs both the translated label and a loaded home, because taps made earlier
        // may be undone.
        assertTrue(app.waitFor(60000) { app.canTap("المزيد") && app.homeLoaded() })
        app.taps("المزيد", "الإعدادات")
        assertTrue(app.waitFor { app.texts().containsAll(listOf("المقالات", "وضع عدم الاتصال", "العربية")) })
        assertEquals(View.LAYOUT_DIRECTION_RTL, app.activity.findViewById<View>(android.R.id.content)!!.layoutDirection)
    }
}
