/*
 * Callback through which login errors reach the implementer.
 */
package com.obvomex.app826201.ui.listener

interface AllAppsListener {
    fun onLoginError()
}
