/*
 * Turns guest browsing off in the fake server's settings before launch, signs in, then expires
 * customer tokens. The next customer call, from the account screen, must lead back to login,
 * recognised by its Forgot password? link.
 */
package com.obvomex.app826201

import com.google.gson.JsonPrimitive
import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Where guests may not browse, a customer call refused for an expired token brings back the login screen. */
@RunWith(RobolectricTestRunner::class)
class SessionExpiryTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun expiredTokenBringsBackTheLoginScreen() {
        app.server.client("app826201-android").settings["general1"].asJsonObject["login_settings"].asJsonObject
            .add("guest_browsing_allowed_bool", JsonPrimitive(0))
        // Taps the store and consent buttons directly rather than calling toHome, which waits for
        // home to show.
        app.launch().taps("App826201", "Accept").signIn("ben@example.com", "ben-pass2")
        app.server.expireCustomerTokens()
        app.taps("More", "Account")
        assertTrue(app.waitFor { app.canTap("Forgot password?") })
    }
}
