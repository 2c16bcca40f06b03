/*
 * Asks for a reset code, reads the code the fake server issued, verifies it and sets a new
 * password. The flow must end on the login screen, where the new password then signs in.
 */
package com.obvomex.app826201

import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun forgotPasswordCodeResetsThePassword() {
        app.toHome().taps("More", "Account", "Login", "Forgot password?")
        app.type("Email", "ben@example.com").tap("Send code")
        assertTrue(app.waitFor { app.canTap("Verify") })
        app.type("Code", app.server.client("app826201-android").resetCode("ben@example.com")).tap("Verify")
        assertTrue(app.waitFor { app.canTap("Reset password") })
        app.type("New password", "ben-new77").tap("Reset password")
        // Reset password gone and Forgot password? shown means the app is back on login.
        assertTrue(app.waitFor { !app.canTap("Reset password") && app.canTap("Forgot password?") })
        app.signIn("ben@example.com", "ben-new77")
    }
}
