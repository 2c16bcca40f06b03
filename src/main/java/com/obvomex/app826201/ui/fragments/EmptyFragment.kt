/*
 * Shows a placeholder screen when content can't be loaded, and lets the user retry by swiping or
 * tapping. onViewCreated sets the artwork, whether swiping is enabled and the title bar once. The
 * two companion functions run the retry: each checks connectivity again and, when online, shows
 * MainActivity's group and adds a SplashFragment. A back press finishes the whole hosting activity
 * instead of popping this fragment.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.toArgb
import com.obvomex.app826201.MainActivity
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.databinding.FragmentEmptyBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

class EmptyFragment : BaseFragment<SplashViewModel, FragmentEmptyBinding, SplashRepository>(),
    AMSTitleBarListener {

    override fun getFragmentBinding(inflater: LayoutInflater,
                                    container: ViewGroup?) = FragmentEmptyBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModel(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered with this fragment as lifecycle owner, so the callback is only active while
        // the fragment is started. It is enabled from construction, so it takes every back press
        // in that time.
        activity?.onBackPressedDispatcher?.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
              try {
                  requireActivity().finish()
              }catch (e:Exception){
                  AMSUtils.showException(e)
              }
            }
        }) }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton,this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments

        // In dark mode the timeout artwork and background switch to theme variants. The offline
        // check below can then replace the image again, so the no-internet artwork wins over the
        // timeout one.
        if (AMSCustomColorUtils.getColorMode() == AMSColorUtils.ColorMode.DARK) {
            binding.imgTimeout.setImageResource(AMSThemeColorUtils.getTimeOut())
            binding.emptyLayout.setBackgroundColor(AMSThemeColorUtils.getDefaultBackgroundColor().toArgb())
        }

        // Being offline at creation disables pull-to-refresh, so a swipe retry needs the device to
        // have been online when the view was built. The tap on innerLayout stays available either
        // way.
        if (!(AMSUtils.checkForInternet(requireContext()))){
            binding.imgTimeout.setImageResource(AMSThemeColorUtils.getNoInternet())
            binding.swipeRefresh.isEnabled = false
        }else{
            binding.swipeRefresh.isEnabled = true
        }

        binding.swipeRefresh.setOnRefreshListener(FragmentCallbackListener(this, 0))

        binding.innerLayout.setOnClickListener(FragmentClickListener(this, 2))

        // Arguments carrying FROM_SPLASH hide the title bar and call MainActivity's
        // displayAllApps. Any other launch gets a menu button routed to leftButtonHandle through
        // onLeftButtonClick.
        if (bundle != null && bundle.containsKey(API.FROM_SPLASH)) {
            if (activity is MainActivity){
               (activity as MainActivity).displayAllApps()
            }
            binding.titleBarNointernet.titleVisibility= View.GONE
        }else{
            binding.titleBarNointernet.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
            binding.titleBarNointernet.setTitleBarListener(this)
        }

    }

    companion object {
        /**
         * Connectivity is checked again at swipe time rather than relying on the state found in
         * onViewCreated. When online, SplashFragment is added only while this fragment is
         * attached, and any exception is just reported through showException.
         */
        @JvmStatic
        fun onSwipeRefresh(fragment: EmptyFragment) {
            with(fragment) {
                val isinternet = AMSUtils.checkForInternet(requireContext())
                if (isinternet){
                    AMSUtils.showLogs("swipe refresh")
                    try {
                        if (isAdded) {
                            if (activity is MainActivity){
                                (activity as MainActivity).group.visibility = View.VISIBLE
                            }
                            addFragment(SplashFragment())
                        }
                    }catch (e:Exception){
                        AMSUtils.showException(e)
                    }
                } else {
                    // Still offline: the swipe's indicator is stopped, as nothing is loaded.
                    binding.swipeRefresh.isRefreshing = false
                }
            }
        }

        /**
         * Unlike the swipe path, this turns the refresh indicator on itself before adding
         * SplashFragment, since a tap does not start it. When offline, the tap does nothing at
         * all.
         */
        @JvmStatic
        fun onInnerLayoutClick(fragment: EmptyFragment, view: View) {
            with(fragment) {
                val isinternet = AMSUtils.checkForInternet(requireContext())
                if (isinternet){
                    AMSUtils.showLogs("onclick - tap anywhere")
                    try {
                        if (isAdded) {
                            if (activity is MainActivity){
                                (activity as MainActivity).group.visibility = View.VISIBLE
                            }
                            binding.swipeRefresh.isRefreshing = true
                            addFragment(SplashFragment())
                        }
                    }catch (e:Exception){
                        AMSUtils.showException(e)
                    }
                }
            }
        }
    }
}
