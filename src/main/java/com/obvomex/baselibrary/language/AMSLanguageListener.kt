package com.obvomex.baselibrary.language

import com.obvomex.baselibrary.titlebar.AMSTitleBar

interface AMSLanguageListener {
    /** Call [onBottomSheetDismiss] when the change is not made, [onLanguageChangeConfirm] when it is. */
    fun onLanguageSelected(
        languageName: String,
        languageCode: String,
        languageTitle: String,
        onBottomSheetDismiss: () -> Unit,
        onLanguageChangeConfirm: () -> Unit
    )

    fun onLeftButtonClicked(leftButton: AMSTitleBar.LeftButtonType)
}
