package com.obvomex.app826201

import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun anotherLanguageRestartsWithItsTexts() {
        app.toHome().taps("More", "Settings", "Language", "Français", "Confirm")
        assertTrue(app.waitFor(60000) { app.canTap("Plus") && app.homeLoaded() })
        app.taps("Plus", "Paramètres")
        assertTrue(app.waitFor { app.texts().containsAll(listOf("Articles", "Mode hors ligne", "Français")) })
    }
}
