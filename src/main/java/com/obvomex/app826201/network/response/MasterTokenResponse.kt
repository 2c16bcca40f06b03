/*
 * A token answer; access_token defaults to empty, token_type to null.
 */
package com.obvomex.app826201.network.response

data class MasterTokenResponse(
    val access_token: String = "",
    val token_type: String? = null,
)
