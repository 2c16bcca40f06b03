package com.obvomex.app826201.network.models

/** The additional data of a push notification: where a tap on it leads. */
data class NotificationHandler(
    val item_type: String = "",
    val item_id: String? = null,
    val item_title: String = "",
    val web_view_url: String = "",
    val open_in_external_browser: String = "",
)
