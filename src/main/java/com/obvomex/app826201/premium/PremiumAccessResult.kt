package com.obvomex.app826201.premium

/** Outcome of a premium check: [hasAccess] when the server's entitlement or a purchase covers [productId]. */
data class PremiumAccessResult(val hasAccess: Boolean, val productId: String? = null)
