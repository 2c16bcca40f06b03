/*
 * Settings for the appearance screen: the title-bar button, heading, chosen colour mode (null
 * until set) and version text.
 */
package com.obvomex.baselibrary.appearance

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.utils.AMSColorUtils

class AMSAppearanceValue {
    var titleBarLeftButton = AMSTitleBar.LeftButtonType.BACK
    var titleHeading = ""
    var selectedAppearance: AMSColorUtils.ColorMode? = null
    var version = ""
}
