/*
 * Shows the consent view with its heading and description from string resources and acts on its
 * two buttons. On accept, the stored login settings choose the next screen: login appears only
 * when the module is not disabled, nobody is signed in, and either login is the first screen or
 * guest browsing is off. Every other case starts HomeActivity in a cleared task and finishes the
 * current activity.
 */
package com.obvomex.app826201.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.base.utils.ViewUtils
import com.obvomex.app826201.databinding.FragmentConsentBinding
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.consentview.AMSConsentViewListener
import com.obvomex.baselibrary.consentview.AMSConsentViewValue

/**
 * The consent form at start-up. Accepting stores the consent ("consentData" = "1", which the launch
 * screen reads) and goes on to login or home as the launch screen would; closing leaves the app.
 */
class ConsentFragment : BaseFragment<SplashViewModel, FragmentConsentBinding, SplashRepository>(),
    AMSConsentViewListener {

    override fun getViewModel() = SplashViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentConsentBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.consentView.setConsentListener(this)
        binding.consentView.openConsentScreen(AMSConsentViewValue().apply {
            consentHeading = getString(R.string.consent_heading)
            consentDescription = getString(R.string.consent_description)
        })
    }

    override fun onAcceptBtnClick() {
        val context = requireContext()
        // Stored before any navigation, so the choice is kept whichever branch follows.
        CMSSharePreferences.saveStringSharedPreferences("1", "consentData", context)
        val login = APIData.getInstance().getSettingsData(context)?.general1?.login_settings
        // Example: with is_login_first_screen 0 and guest_browsing_allowed_bool 1, home opens even
        // when signed out; with no settings saved, login is null, both comparisons are false and
        // home opens.
        if (!ViewUtils.isEnabled(login?.disable_login_signup_module) && !CMSSharePreferences.getBoolean(context, "isLoggedIn") &&
            (login?.is_login_first_screen == 1 || login?.guest_browsing_allowed_bool == 0)
        ) {
            addFragment(LoginFragment())
        } else {
            // CLEAR_TASK with NEW_TASK removes the activities beneath, so back from home does not
            // return to this screen.
            startActivity(
                Intent(requireActivity(), HomeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            requireActivity().finish()
        }
    }

    override fun onCloseBtnClick() {
        // finishAffinity closes this activity and the ones below it in its task, leaving the app
        // with no consent stored.
        requireActivity().finishAffinity()
    }
}
