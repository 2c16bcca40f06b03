/*
 * Handles a two-button bottom sheet. Both buttons dismiss it, and only the positive button then
 * calls isClicked with true, so the negative button never calls the callback.
 */
package com.obvomex.app826201.ui.activities

import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetDualButtonListener

class HomeActivityNotificationSheetListener(private val bottomSheetCommonFragment: BottomSheetCommonFragment, private val isClicked:(Boolean)-> Unit) :
    BottomSheetDualButtonListener {
    override fun onNegativeButtonClick() {
        bottomSheetCommonFragment.dismiss()
    }

    override fun onPositiveButtonClick() {
       bottomSheetCommonFragment.dismiss()
        isClicked(true)
    }
}
