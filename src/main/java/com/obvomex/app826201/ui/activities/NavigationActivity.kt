package com.obvomex.app826201.ui.activities

import com.obvomex.app826201.base.BaseActivity

/**
 * Navigation screen. While it is shown, its navigation clicks can be blocked; a session expiry
 * unblocks them so the screen is not left stuck.
 */
class NavigationActivity : BaseActivity() {

    companion object {
        @JvmStatic
        var isNavigationVisible = false
        @JvmStatic
        var isNavigationClickBlocked = false

        @JvmStatic
        fun unBlockNavigationClick() {
            isNavigationClickBlocked = false
        }
    }

    override fun onStart() {
        super.onStart()
        isNavigationVisible = true
    }

    override fun onStop() {
        isNavigationVisible = false
        super.onStop()
    }
}
