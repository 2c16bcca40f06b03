/*
 * Handles a two-button bottom sheet. Negative only closes the sheet, while positive closes it and
 * then finishes the host activity.
 */
package com.obvomex.app826201.ui.fragments

import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetDualButtonListener

class ExitAppListener(val sheet: BottomSheetCommonFragment, val loginFragment: LoginFragment) :
    BottomSheetDualButtonListener {
    override fun onNegativeButtonClick() {
        sheet.dismiss()
    }

    override fun onPositiveButtonClick() {
        sheet.dismiss()
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity; requireActivity throws if the fragment is detached.
        loginFragment.requireActivity().finishAffinity()
    }

}
