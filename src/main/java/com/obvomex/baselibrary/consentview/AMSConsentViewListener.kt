/*
 * Receives the accept and close taps of a consent screen.
 */
package com.obvomex.baselibrary.consentview

interface AMSConsentViewListener {
    fun onAcceptBtnClick()
    fun onCloseBtnClick()
}
