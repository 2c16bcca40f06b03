package com.obvomex.app826201.network.response

/**
 * The server's answer where it only reports an outcome, and the body of every error answer.
 * [token] carries the reset token after a verified password-reset code.
 */
data class MessageResponse(
    val message: String? = null,
    val token: String? = null,
)
