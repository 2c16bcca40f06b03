package com.obvomex.app826201.network.response

/** A signed-in customer's (or admin's) token; requests send "<token_type> <access_token>". */
data class LoginResponse(
    val token_type: String? = null,
    val access_token: String? = null,
)
