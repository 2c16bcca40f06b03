package com.obvomex.app826201.ui.activities

import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetDualButtonListener

class HomeActivityExitSheetListener(private val bottomSheetCommonFragment: BottomSheetCommonFragment, private val homeActivity: HomeActivity) :
    BottomSheetDualButtonListener {
    override fun onNegativeButtonClick() {
        bottomSheetCommonFragment.dismiss()
    }

    /**
     * Positive dismisses the sheet, then closes this activity and those below it in the task.
     */
    override fun onPositiveButtonClick() {
        bottomSheetCommonFragment.dismiss()
        homeActivity.finishAffinity()
    }
}
