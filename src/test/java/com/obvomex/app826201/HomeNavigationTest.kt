/*
 * Walks one path through home: each bottom tab, entries of the More grid and the side menu and its
 * links. open() taps a text and waits for a text that only the next screen shows. It ends by
 * pressing back on the Posts tab, which must ask before exiting, and confirming, which must finish
 * home.
 */
package com.obvomex.app826201

import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeNavigationTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    /**
     * The failure message carries every text on screen, so a wrong screen shows what appeared
     * instead.
     */
    private fun open(item: String, shows: String) {
        app.tap(item)
        assertTrue("$item: ${app.texts()}", app.waitForText(shows))
    }

    @Test fun tabsMoreGridSideMenuAndExitPrompt() {
        app.toHome()
        open("Posts", "Baking sourdough at home")
        open("Categories", "Travel")
        open("Pages", "Privacy policy")
        open("Tags", "Go premium")
        app.back()
        open("More", "Getting started")
        open("Getting started", "Related posts")
        open("More", "Search")
        open("Settings", "Offline mode")
        open("More", "Menu")
        open("Menu", "Topics")
        open("Privacy policy", "Sep 02, 2024 · Editorial team")
        open("Posts", "Menu")
        open("Menu", "Topics")
        open("Topics", "Travel")
        open("Travel", "Ten quiet mornings in Lisbon")
        // Back from the first tab asks to exit rather than closing at once.
        app.tap("Posts").back()
        assertTrue(app.waitForText("Are you sure you want to exit?"))
        // Home is held before Yes so that the wait checks this activity finishing, not whatever is
        // in front afterwards.
        val home = app.activity
        app.tap("Yes")
        assertTrue(app.waitFor { home.isFinishing })
    }
}
