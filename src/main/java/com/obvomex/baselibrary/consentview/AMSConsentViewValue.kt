package com.obvomex.baselibrary.consentview

/** What a consent screen shows: texts, background image, alignment and colours (hex with alpha). */
class AMSConsentViewValue {
    var alignment = "center"
    var consentHeading: String? = null
    var consentDescription: String? = null
    var acceptButtonText = "Accept"
    var closeButtonText = "Close"
    var background: String? = null
    var buttonTextColor: String? = null
    var buttonTextColorAlpha: Float? = null
    var buttonBackgroundColor: String? = null
    var buttonBackgroundColorAlpha: Float? = null
    var primaryTextColor: String? = null
    var primaryTextColorAlpha: Float? = null
    var secondaryTextColor: String? = null
    var secondaryTextColorAlpha: Float? = null
}
