/*
 * A mutable id and name pair, both null until assigned.
 */
package com.obvomex.app826201.network.response

class Values {
    var id: String? = null
    var name: String? = null
}
