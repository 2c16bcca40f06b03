/*
 * A wrong password must show the server's own error on the login screen. The server then expires
 * its master tokens before the right password is used, so the login must renew the token before
 * the account screen shows the customer's name.
 */
package com.obvomex.app826201

import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun wrongPasswordShowsTheServersErrorAndTheRightOneLogsInOnARenewedMasterToken() {
        app.toHome().taps("More", "Account", "Login")
        app.type("E-mail", "anna@example.com").type("Password", "wrong").tap("Login")
        assertTrue(app.waitForText("Invalid e-mail or password."))
        app.server.expireMasterTokens()
        app.signIn("anna@example.com", "anna-pass1").taps("More", "Account")
        assertTrue(app.waitForText("Anna Berg"))
    }
}
