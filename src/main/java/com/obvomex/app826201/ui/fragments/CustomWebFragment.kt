/*
 * Hosts a web view for one address taken from the arguments and connects the page's requests to
 * the host. File choices go through an activity-result launcher whose result returns to the web
 * view, location prompts check or request permission, and back presses use the page's history
 * first. The title bar's left button is back, except when the page was opened from the bottom bar,
 * where it shows the menu button or nothing.
 */
package com.obvomex.app826201.ui.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.databinding.FragmentCustomWebBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

/**
 * The page at the "url" argument. Back goes back through the page history first; the page's file
 * chooser and location prompt are answered here (location through HomeActivity, request code 54).
 * Offline the timeout image stands in for the page until a refresh finds the network.
 */
class CustomWebFragment : BaseFragment<SplashViewModel, FragmentCustomWebBinding, SplashRepository>(),
    AMSTitleBarListener {

    /**
     * Filled in onViewCreated before the first load.
     */
    private var url = ""
    private var leftButton = AMSTitleBar.LeftButtonType.BACK
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is started.
     */
    private val fileChooser =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FragmentCallbackListener(this, 0)::onActivityResult)

    override fun getViewModel() = SplashViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentCustomWebBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments
        // A missing argument becomes an empty string.
        url = args?.getString("url").orEmpty().trim()
        if (!URLUtil.isNetworkUrl(url)) url = "https://$url"
        if (args?.getBoolean(API.FROM_BOTTOM) == true) {
            // The cast expects the host to be HomeActivity; any other host throws
            // ClassCastException.
            leftButton = if ((requireActivity() as HomeActivity).isMenuEnabled) {
                AMSTitleBar.LeftButtonType.MENU
            } else {
                AMSTitleBar.LeftButtonType.NONE
            }
        }
        binding.titleBar.setLeftButton(leftButton)
        binding.titleBar.setTitleBarHeading(args?.getString(API.POST_TITLE).orEmpty())
        binding.titleBar.setTitleBarListener(this)
        binding.webView.onFileChooser = fileChooser::launch
        binding.webView.onLocationRequest = ::requestLocation
        // Tied to the view's lifecycle, so the callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A page covered by another screen, or with no history, leaves back to the host.
                if (isHidden || !binding.webView.goBack()) {
                    // Turned off during the forward so the dispatcher reaches the next callback
                    // rather than this one, then turned back on for the next press.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
        onRefreshClicked()
    }

    /** Loads the page, or reloads the one shown; offline, shows the timeout image instead. */
    fun onRefreshClicked() {
        val online = AMSUtils.checkForInternet(requireContext())
        binding.webView.isVisible = online
        binding.imgTimeout.isVisible = !online
        if (!online) return
        // A web view that has loaded nothing has a null url, so the first call loads the argument
        // address and later calls reload whatever page is showing, which may be one the user
        // navigated to.
        if (binding.webView.webView.url == null) binding.webView.loadWebUrl(url) else binding.webView.refresh()
    }

    private fun requestLocation() {
        val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // Either fine or coarse permission already granted is enough to answer yes at once.
        if (permissions.any { ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED }) {
            binding.webView.onLocationResult(true)
        } else {
            // 54 must match the request code that locationCallback checks.
            ActivityCompat.requestPermissions(requireActivity(), permissions, 54)
        }
    }

    /**
     * Receives the permission result; any other request code is ignored.
     */
    fun locationCallback(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        if (requestCode == 54) {
            // Any granted entry counts as yes; an empty result, as from a cancelled request,
            // counts as no.
            binding.webView.onLocationResult(grantResults.any { it == PackageManager.PERMISSION_GRANTED })
        }
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        FragmentSupplier(this, 1).invoke()
    }

    companion object {
        @JvmStatic
        fun handleTitleBarAction(fragment: CustomWebFragment): Any {
            // Uses the left button chosen in onViewCreated, so the bottom-bar case acts as menu or
            // none rather than back.
            fragment.leftButtonHandle(fragment.leftButton, fragment)
            return Unit
        }

        @JvmStatic
        fun handleActivityResult(fragment: CustomWebFragment, result: ActivityResult) {
            // The result code and data go to the web view unchanged, and the web view decides what
            // a cancel means.
            fragment.binding.webView.onFileChooserResult(result.resultCode, result.data)
        }
    }
}
