package com.obvomex.app826201.network.response

/** Identifies the current settings document and when it last changed. */
data class InitApiResponse(
    @JvmField val _id: String? = null,
    val init_updated_at: String? = null,
) {
    fun get_id() = _id
}
