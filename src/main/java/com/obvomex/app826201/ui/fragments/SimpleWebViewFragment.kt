/*
 * Shows a URL, passed in the fragment arguments under the key "url", in a custom web view with a
 * fixed terms-and-conditions title. When the device has no internet connection, it shows a timeout
 * image instead of loading the page.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil

import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.databinding.FragmentSimpleWebViewBinding
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.webview.AMSSimpleWebView

class SimpleWebViewFragment :
    BaseFragment<SplashViewModel, FragmentSimpleWebViewBinding, SplashRepository>() {

    /**
     * Assigned from the binding in onViewCreated; reading it before then throws.
     */
    private lateinit var webViewCus: AMSSimpleWebView
    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentSimpleWebViewBinding = FragmentSimpleWebViewBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModel() = SplashViewModel::class.java

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The outer try covers binding and title setup. The inner try covers reading arguments and
        // loading, so a missing arguments bundle (bundle!!) is reported after the title is already
        // set.
        try {
            val bundle = arguments
            webViewCus = binding.simpleWebview
            webViewCus.setTitleHeading("Terms & Conditions")
            try {
                var url = bundle!!.getString("url")
                if (!URLUtil.isNetworkUrl(url)) {
                    url = "http://$url"
                }
                if (AMSUtils.checkForInternet(requireContext())) {
                    webViewCus.loadWebUrl(url!!)
                } else {
                    binding.imgTimeout.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                AMSUtils.showException(e)
            }
        } catch (e: Exception) {
            AMSUtils.showException(e)
        }
    }
}
