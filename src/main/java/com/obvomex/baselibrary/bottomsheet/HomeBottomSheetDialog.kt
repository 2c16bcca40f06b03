package com.obvomex.baselibrary.bottomsheet

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet dialog of the app's screens; its content is set by the caller with setContentView.
 */
class HomeBottomSheetDialog(context: Context) : BottomSheetDialog(context)
