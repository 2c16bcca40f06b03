/*
 * Signs in and changes the password. It then logs out and signs in with the new password; that
 * final signIn is itself the check.
 */
package com.obvomex.app826201

import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A changed password logs in after logging out; logging out brings back the login screen. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun newPasswordLogsInAfterLogout() {
        app.toHome().taps("More", "Account", "Login").signIn("anna@example.com", "anna-pass1").taps("More", "Account", "Change password")
        app.type("Current password", "anna-pass1").type("New password", "anna-new9").tap("Save")
        // The Save button going away shows that the change was accepted and the screen closed.
        assertTrue(app.waitFor { !app.canTap("Save") })
        app.taps("Logout", "Yes")
        // "Forgot password?" marks the login screen after logout.
        assertTrue(app.waitFor { app.canTap("Forgot password?") })
        app.signIn("anna@example.com", "anna-new9")
    }
}
