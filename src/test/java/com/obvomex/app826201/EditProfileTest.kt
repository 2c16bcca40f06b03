/*
 * Signs in, opens the account screen and checks that the customer's name and e-mail show. It then
 * edits the first name and saves. The edit is checked on screen and in the fake server's first
 * customer record.
 */
package com.obvomex.app826201

import org.junit.Assert.assertEquals
import com.obvomex.app826201.run.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditProfileTest {
    private val app = AppDriver().startServer()

    @After fun stop() = app.stop()

    @Test fun profileShowsTheCustomerAndAnEditIsSavedAndShownAgain() {
        app.toHome().taps("More", "Account", "Login").signIn("anna@example.com", "anna-pass1").taps("More", "Account")
        assertTrue(app.waitFor { app.texts().containsAll(listOf("Anna Berg", "anna@example.com")) })
        app.taps("Edit profile").type("First name", "Annie").tap("Save")
        // The Save button being gone means the edit screen has closed, so the name must come from
        // the profile shown afterwards.
        assertTrue(app.waitFor { "Annie Berg" in app.texts() && !app.canTap("Save") })
        assertEquals("Annie", app.server.client("app826201-android").customers[0].asJsonObject["first_name"].asString)
    }
}
