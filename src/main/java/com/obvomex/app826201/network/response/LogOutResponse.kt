/*
 * A server answer carrying one optional message, null when absent.
 */
package com.obvomex.app826201.network.response

data class LogOutResponse(val message: String? = null)
