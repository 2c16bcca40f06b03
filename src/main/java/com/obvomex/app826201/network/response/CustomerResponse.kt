/*
 * The server's record of a customer: id, email and name.
 */
package com.obvomex.app826201.network.response

data class CustomerResponse(
    val id: String? = null,
    val email: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
)
