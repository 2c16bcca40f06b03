/*
 * Receives the forgot-password view's requests: send a code, verify it, or go back.
 */
package com.obvomex.baselibrary.forgotPassword

interface AMSForgotPasswordListener {
    fun onSendCode(email: String)
    fun onVerifyCode(email: String, code: String)
    fun onBackToLogin()
}
