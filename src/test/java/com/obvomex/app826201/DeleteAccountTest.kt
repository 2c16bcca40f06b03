/*
 * Signs in, deletes the account and confirms, then expects the login screen. It then tries the old
 * credentials and expects the invalid-credentials message.
 */
package com.obvomex.app826201

import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun deletedAccountEndsTheSessionAndLogsInNoMore() {
        app.toHome().taps("More", "Account", "Login").signIn("ben@example.com", "ben-pass2").taps("More", "Account", "Delete account", "Yes")
        assertTrue(app.waitFor { app.canTap("Forgot password?") })
        // The fields are filled and Login is tapped directly, so the refusal message can be
        // checked afterwards.
        app.type("E-mail", "ben@example.com").type("Password", "ben-pass2").tap("Login")
        assertTrue(app.waitForText("Invalid e-mail or password."))
    }
}
