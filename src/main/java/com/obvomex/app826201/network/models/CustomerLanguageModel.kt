package com.obvomex.app826201.network.models

/** A language the customer can choose: display [name], native [title] and locale [code]. */
data class CustomerLanguageModel(
    val name: String = "",
    val title: String = "",
    val code: String = "",
    var checked: Boolean = false,
)
