/*
 * Calls CustomerRepository directly against a StubServer that reads stubs/data, with no activity
 * running. It gets a master token, tries a wrong password, then asks for a profile with an unknown
 * bearer token. After each call it checks SessionManager's expired event. The base URL must be in
 * the system property before RemoteDataSource builds the API.
 */
package com.obvomex.app826201

import android.os.Looper
import com.obvomex.app826201.base.utils.SessionManager
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.RemoteDataSource
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.repository.CustomerRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.nio.file.Paths

/** Which refused customer calls end the session: a refused token does, a wrong password does not; one event ends it once. */
@RunWith(RobolectricTestRunner::class)
class CustomerSessionTest {
    private val server = StubServer(Paths.get("stubs/data"))

    @After fun stop() = server.stop()

    /**
     * Idling the main looper first lets any value posted during the call land before it is read.
     * The !! means the event must already hold a value.
     */
    private fun expired(): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        return SessionManager.sessionExpiredEvent.value!!
    }

    @Test fun refusedTokenEndsTheSessionOnceAndAWrongPasswordDoesNot() = runBlocking {
        System.setProperty("app.baseUrl", server.start())
        val repository = CustomerRepository(RemoteDataSource().buildApi(ApiInterface::class.java))
        // The login and profile calls below need this master token set in API.
        API.amsMasterToken = (repository.getMasterToken() as Resource.Success).value.access_token
        // A wrong password is refused with 401 and a message, and the session stays open.
        val login = repository.login("anna@example.com", "wrong") as Resource.Failure
        assertEquals(401 to "Invalid e-mail or password.", login.errorCode to login.errorBody?.message)
        assertFalse(expired())
        // An unknown bearer token is refused with 419, which does end the session.
        assertEquals(419, (repository.getProfile("Bearer unknown") as Resource.Failure).errorCode)
        assertTrue(expired())
        // The event is handed out once. The same argument then gets false, and so does another
        // argument, so it is not handed out again.
        assertTrue(SessionManager.consumeSessionExpiredEvent(2))
        assertFalse(SessionManager.consumeSessionExpiredEvent(2))
        assertFalse(SessionManager.consumeSessionExpiredEvent(1))
    }
}
