/*
 * Handles both buttons of a two-button bottom sheet by dismissing the sheet, and does nothing else
 * on either choice.
 */
package com.obvomex.app826201.ui.fragments

import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetDualButtonListener

class ErrorPopupListener(val fragment: BottomSheetCommonFragment) :
    BottomSheetDualButtonListener {
    override fun onNegativeButtonClick() {
        fragment.dismiss()
    }

    override fun onPositiveButtonClick() {
        fragment.dismiss()
    }

}
