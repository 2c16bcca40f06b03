package com.obvomex.baselibrary.language

import com.obvomex.baselibrary.titlebar.AMSTitleBar

class AMSLanguageValue {
    var languageListener: AMSLanguageListener? = null
    var titleBarLeftButton = AMSTitleBar.LeftButtonType.BACK
    var titleHeading = ""

    /** English name of the language shown as selected. */
    var selectedLanguage = ""
}
