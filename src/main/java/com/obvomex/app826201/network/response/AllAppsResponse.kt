package com.obvomex.app826201.network.response

/** One page of the apps an admin account owns. */
data class AllAppsResponse(
    val data: List<AppData> = emptyList(),
    val current_page: Int? = null,
    val last_page: Int? = null,
    val total: Int? = null,
)

data class AppData(
    val app_id: String? = null,
    val app_name: String? = null,
    val app_icon: String? = null,
    val client_id: String? = null,
    val client_secret: String? = null,
)
