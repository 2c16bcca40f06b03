package com.obvomex.app826201.run

import com.obvomex.app826201.R
import com.obvomex.app826201.ui.activities.AuthActivity
import com.obvomex.app826201.ui.activities.HomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): runs the app under Robolectric against the replacement server, from
 * MainActivity to HomeActivity, answering the first-start prompts with the taps in `start.taps`, and
 * saves each screen it reaches (PNG and texts) under target/start/. The demo build (-Dapp.demo=true)
 * ends at its "Getting started" screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test fun start() {
        val out = File("target/start")
        val taps = System.getProperty("start.taps", "App826201,Accept").split(',').filter { it.isNotBlank() }.toMutableList()
        val app = AppDriver().startServer().launch()
        try {
            var shown = ""
            var n = 0
            val end = System.currentTimeMillis() + 90_000
            while (System.currentTimeMillis() < end) {
                app.waitFor(1500) { false }
                val screen = app.activity.javaClass.simpleName + app.texts()
                if (screen != shown) {
                    shown = screen
                    app.save(out, "%02d-%s".format(++n, app.activity.javaClass.simpleName))
                    println("screen $n: $screen")
                }
                if (app.activity is HomeActivity) break
                if (app.activity is AuthActivity && app.activity.getString(R.string.getting_started) in app.texts()) break
                if (taps.isNotEmpty() && app.canTap(taps[0])) app.tap(taps.removeAt(0))
            }
        } finally {
            app.stop()
        }
    }
}
