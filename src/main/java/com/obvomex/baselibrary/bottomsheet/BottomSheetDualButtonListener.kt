/*
 * Callbacks for the two buttons of a bottom sheet.
 */
package com.obvomex.baselibrary.bottomsheet

interface BottomSheetDualButtonListener {
    fun onNegativeButtonClick()

    fun onPositiveButtonClick()
}
