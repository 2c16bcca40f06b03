/*
 * Drives the app from home to Settings > Appearance > Dark, then checks that the app restarts into
 * a new HomeActivity drawn in dark colours. The test checks the bottom bar's background and the
 * text colour of a post title on the Posts list. One AppDriver with its server serves the test and
 * is stopped after it.
 */
package com.obvomex.app826201

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import com.obvomex.app826201.run.AppDriver
import com.obvomex.app826201.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppearanceTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun darkModeRestartsIntoDarkColours() {
        val home = app.toHome().activity
        app.taps("More", "Settings", "Appearance", "Dark")
        // The old HomeActivity is kept in home so the wait can tell the restarted screen from the
        // one shown before the tap. canTap("More") waits until the new bar is usable.
        assertTrue(app.waitFor { app.activity !== home && app.activity is HomeActivity && app.canTap("More") })
        val bar = app.activity.findViewById<View>(R.id.bottomBar)!!.background as GradientDrawable
        assertEquals(0xFF1E1E1E.toInt(), bar.color!!.defaultColor)
        app.tap("Posts")
        // A light title colour, with luminance above 0.5, shows that the dark palette reached the
        // posts list as well as the bar.
        assertTrue(app.waitFor { app.textColor("What is new in version 2")?.let { Color(it).luminance() > 0.5f } == true })
    }
}
