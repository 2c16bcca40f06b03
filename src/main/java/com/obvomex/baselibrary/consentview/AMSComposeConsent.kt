package com.obvomex.baselibrary.consentview

/** A consent screen that reports its buttons to an [AMSConsentViewListener]. */
interface AMSComposeConsent {
    fun setConsentListener(amsListener: AMSConsentViewListener)
}
