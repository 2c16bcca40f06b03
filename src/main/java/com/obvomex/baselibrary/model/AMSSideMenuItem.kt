package com.obvomex.baselibrary.model

/** A side-menu row; [data] carries the caller's own item back to its click handler. */
class AMSSideMenuItem(
    val title: String,
    val imageUrl: String? = null,
    val subItems: List<AMSSideMenuItem> = emptyList(),
    val data: Any? = null
)
