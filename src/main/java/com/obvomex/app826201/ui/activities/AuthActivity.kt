/*
 * Runs the sign-in screen. onCreate applies the saved language, inflates the layout, sets up the
 * floating all-apps icon in demo mode, loads the admin token from encrypted preferences into
 * API.AMSAdminToken, and then shows either GettingStartedFragment or MyAppsFragment.
 * currentFragment is shared state: addFragment sets it, or it is recovered after recreation, and a
 * click on the floating icon reads it to refresh the apps list. onResume lets the layout draw
 * under the status bar and hands system-bar insets to applyWindowInsets. startService launches
 * LoginService in the foreground, and onDestroy stops it.
 */
package com.obvomex.app826201.ui.activities

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.obvomex.app826201.MainApplication
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseActivity
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.network.API
import com.obvomex.app826201.services.LoginService
import com.obvomex.app826201.ui.fragments.GettingStartedFragment
import com.obvomex.app826201.ui.fragments.MyAppsFragment
import com.obvomex.baselibrary.floatingIcon.AMSFloatingModel
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.CommonUtils

class AuthActivity : BaseActivity() {

    /**
     * Assigned in onCreate. Calling displayAllApps or hideAllApps before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var allAps: AMSFloatingView
    /**
     * Holds the fragment added most recently through addFragment, or the fragment found in
     * frame_layout after recreation. It is null before either happens.
     */
    private var currentFragment: Fragment? = null

    companion object {
        @JvmStatic
        private fun refreshCurrentApps(activity: AuthActivity) {
            val currentFragment = activity.currentFragment

            if (currentFragment!=null && currentFragment is MyAppsFragment) {
                currentFragment.refreshApps()
            }
        }

        /**
         * Left, right and bottom system-bar insets become padding, while the top padding stays 0
         * so content draws under the status bar.
         */
        private fun applyWindowInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            var statusBarHeight = insets.top

            v.setPadding(insets.left, 0, insets.right, insets.bottom)

            // Fall back to a default height when no top inset is reported
            statusBarHeight = if (statusBarHeight == 0) {
                140
            } else {
                insets.top
            }

            // The same status height goes into both colour utilities as static values, so the last
            // inset pass wins.
            AMSCustomColorUtils.statusHeight = statusBarHeight

            AMSCustomColorUtils.navigationHeight = insets.bottom

            AMSColorUtils.titleHeight = statusBarHeight

            // Consume the insets so they are not passed down to descendant views.
            return WindowInsetsCompat.CONSUMED
        }
    }

    @Suppress("DEPRECATION")
    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE means the list is not cut short. A match is a comparison of fully
        // qualified class names.
        for (service in manager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    @Suppress("DEPRECATION")
    private fun setStatusBarColor() {
        // The flags let the layout extend behind the status bar and keep its icons dark. Together
        // with the transparent colour and decorFitsSystemWindows set to false, insets are left to
        // the listener below.
        window.decorView.systemUiVisibility =
            window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT

        WindowCompat.setDecorFitsSystemWindows(window, false)

        val rectangle = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rectangle)

        val constraintLayout = requireViewById<View>(R.id.main_activity)

        // This runs on every onResume, so the listener on main_activity is set again each time.
        ViewCompat.setOnApplyWindowInsetsListener(
            constraintLayout
        ) { v: View, windowInsets: WindowInsetsCompat ->
            Companion.applyWindowInsets(
                v,
                windowInsets
            )
        }

    }

    /**
     * The fragment is added, not replaced, so earlier fragments stay in frame_layout underneath.
     * currentFragment changes at once, even though commit runs asynchronously.
     */
    fun addFragment(fragment: Fragment) {

        this.currentFragment = fragment

        supportFragmentManager.beginTransaction().apply {
            add(R.id.frame_layout, fragment)
            commit()
        }
    }

    fun startService() {
        val serviceIntent = Intent(this, LoginService::class.java)
        // Android requires LoginService to call startForeground soon after being started this way.
        startForegroundService(serviceIntent)
    }

    fun displayAllApps() {
        // The icon shows only when there is internet and the app is in demo mode. Every other case
        // hides it.
        if (CommonUtils.checkForInternet(this)) {
            if (API.IS_DEMO) {
                allAps.visibility = View.VISIBLE
            } else {
                allAps.visibility = View.GONE
            }
        } else {
            allAps.visibility = View.GONE
        }
    }

    fun hideAllApps() {
        allAps.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The language is applied before setContentView, so the layout is inflated after the
        // change.
        setLanguage(CMSSharePreferences.getStringSharedPreferences(API.LANG, this), false)

        setContentView(R.layout.activity_auth)

        val bundle: Bundle? = intent.extras
        try {
            if (bundle != null && bundle.containsKey("FromStartUp")) {
                bundle.getBoolean("FromStartUp")
            }

        } catch (e: Exception) {
            AMSUtils.showException(e)
        }

        allAps = requireViewById(R.id.ll_allApps)
        val mainContainer = findViewById<ConstraintLayout>(R.id.main_activity)

        // The icon starts hidden, and only displayAllApps makes it visible.
        allAps.visibility = View.GONE

        val iconModel = AMSFloatingModel()
        iconModel.viewBackgroundColor =
            AMSCustomColorUtils.getCustomColorString("#3064F9", "0.8")

        // The floating icon and its click handler are set up only in demo mode. Outside demo mode
        // the view stays empty.
        if (API.IS_DEMO) {
            allAps.createFloatIcon(
                iconModel,
                R.drawable.ic_all_apps
            )
            allAps.setOnIconClick(mainContainer, null, this) {
                refreshCurrentApps(this)
            }
        }

        val encryptedSharedPrefs = (application as MainApplication).getEncryptedSharedPrefs()
        // A missing key or a null value becomes an empty string, which the check below treats as
        // signed out.
        API.AMSAdminToken = encryptedSharedPrefs.getString("admin_token", "") ?: ""

        // A recreated activity gets its fragments back by itself, so only the top one is tracked
        // again. A stored "0" counts as no token, the same as an empty one.
        if (savedInstanceState != null) {
            currentFragment = supportFragmentManager.findFragmentById(R.id.frame_layout)
        } else if (API.AMSAdminToken == "" || API.AMSAdminToken == "0") {
            addFragment(GettingStartedFragment())
        } else {
            addFragment(MyAppsFragment())
        }
        // This adds the light-status-bar flag now. setStatusBarColor sets it again on each resume.
        this.window.decorView.systemUiVisibility =
            this.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun onDestroy() {
        val serviceIntent = Intent(this, LoginService::class.java)
        // LoginService is stopped only if it appears among the running services, and this happens
        // before super.onDestroy.
        if (isMyServiceRunning(LoginService::class.java)) {
            stopService(serviceIntent)
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the bar styling and insets listener are restored after
        // returning to the screen.
        setStatusBarColor()
    }
}
