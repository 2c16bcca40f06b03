package com.obvomex.baselibrary.myapp

/** One of the admin's apps: what the list shows and the credentials its splash starts with. */
data class AMSAllAppValue(
    val appId: String? = null,
    val appName: String? = null,
    val appIcon: String? = null,
    val clientId: String? = null,
    val clientSecret: String? = null
)
