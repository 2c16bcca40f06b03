/*
 * Wraps the customer account endpoints of ApiInterface in safeApiCall, sending headers built from
 * a customer token and API.amsMasterToken. The calls made before sign-in (master token, login and
 * the three password-reset steps) pass no token and use plain safeApiCall. The calls that need a
 * signed-in customer go through customerCall, which also checks the failure code.
 */
package com.obvomex.app826201.repository

import com.obvomex.app826201.base.BaseRepository
import com.obvomex.app826201.base.utils.SessionManager
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource

/**
 * The customer's account calls. [token] is "<token_type> <access_token>" of the signed-in
 * customer; a call made with it that the server refuses (401 or 419) ends the session.
 */
class CustomerRepository(private val api: ApiInterface) : BaseRepository() {

    /**
     * An empty token is the default, used by every call made before sign-in.
     */
    private fun getHeaders(token: String = "") = appHeaders(token, API.amsMasterToken)

    /**
     * The result of safeApiCall is returned unchanged and only inspected, so the caller still gets
     * the Failure. A 401 or 419 also notifies SessionManager, while any other code, such as 500,
     * does not.
     */
    private suspend fun <T> customerCall(call: suspend () -> T) = safeApiCall(call).also {
        if (it is Resource.Failure && (it.errorCode == 401 || it.errorCode == 419)) SessionManager.notifySessionExpired()
    }

    /**
     * Uses plain safeApiCall, so a 401 here does not notify SessionManager.
     */
    suspend fun getMasterToken() = safeApiCall {
        api.getMasterToken(getHeaders(), hashMapOf("client_id" to API.AMS_CLIENT_ID, "client_secret" to API.AMS_CLIENT_SECRET))
    }

    suspend fun login(email: String, password: String) =
        safeApiCall { api.login(getHeaders(), hashMapOf("email" to email, "password" to password)) }

    suspend fun forgotPassword(email: String) = safeApiCall { api.forgotPassword(getHeaders(), hashMapOf("email" to email)) }

    suspend fun verifyCode(email: String, code: String) =
        safeApiCall { api.verifyCode(getHeaders(), hashMapOf("email" to email, "code" to code)) }

    suspend fun resetPassword(email: String, resetToken: String, password: String) = safeApiCall {
        api.resetPassword(getHeaders(), hashMapOf("email" to email, "token" to resetToken, "password" to password))
    }

    suspend fun getProfile(token: String) = customerCall { api.getProfile(getHeaders(token)) }

    suspend fun updateProfile(token: String, body: HashMap<String, String>) =
        customerCall { api.updateProfile(getHeaders(token), body) }

    suspend fun changePassword(token: String, currentPassword: String, password: String) = customerCall {
        api.changePassword(getHeaders(token), hashMapOf("current_password" to currentPassword, "password" to password))
    }

    suspend fun deleteAccount(token: String) = customerCall { api.deleteAccount(getHeaders(token)) }

    suspend fun logout(token: String) = customerCall { api.logout(getHeaders(token)) }
}
