package com.obvomex.app826201.network.response.settingsResponse

data class AppMonetizationData(
    val name: String? = null,
    val type: String? = null,
    val adStatus: String? = null,
    val androidAdUnitId: String? = null,
    val androidAdCustomScript: String? = null,
    val custom_ad_height: String? = null,
    val custom_ad_width: String? = null,
    val location: List<Location> = emptyList(),
)

/** Where an ad shows: [moduleName] of the screen, [item] "all" or the item ids. */
data class Location(
    val moduleName: String = "",
    val item: String = "",
    val adPosition: String? = null,
)
