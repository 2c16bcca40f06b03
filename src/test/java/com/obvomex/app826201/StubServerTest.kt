package com.obvomex.app826201

import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import stubserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Paths

/** The replacement server's token and error answers, which the app's start-up and screens rest on. */
class StubServerTest {
    private val server = StubServer(Paths.get("stubs/data"))
    private val base = server.start()

    @After fun stop() = server.stop()

    private fun call(method: String, path: String, token: String, body: String? = null): Pair<Int, String> {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("AmsMasterToken", token)
        if (body != null) c.apply { doOutput = true }.outputStream.use { it.write(body.toByteArray()) }
        val code = c.responseCode
        val answer = JsonParser.parseString((c.errorStream ?: c.inputStream).reader().readText()).asJsonObject
        return code to (answer["message"] ?: answer["access_token"])?.asString.orEmpty()
    }

    @Test fun tokensAndErrorAnswers() {
        assertEquals(419 to "Unauthenticated. Invalid Master token.", call("GET", "api/v1/app/settings", "unknown"))
        val token = call("POST", "api/v1/auth/token", "", """{"client_id":"app826201-android","client_secret":"app826201-android-secret"}""").second
        assertEquals(200, call("GET", "api/v1/app/init", token).first)
        assertEquals(401, call("POST", "api/v1/customer/login", token, """{"email":"anna@example.com","password":"wrong"}""").first)
        assertEquals(404, call("GET", "api/v1/posts/999", token).first)
        assertEquals(422 to "The request body must be a JSON object.", call("POST", "api/v1/customer/login", token, "[]"))
        server.expireMasterTokens()
        assertEquals(419, call("GET", "api/v1/app/init", token).first)
    }
}
