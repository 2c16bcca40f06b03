/*
 * Signs an admin in with the e-mail and password fields and, on success, puts the admin's app list
 * in place of this screen; skip opens the splash instead. signIn runs in the fragment's
 * lifecycleScope, so the request is cancelled if the fragment's lifecycle ends first. A success
 * stores the token in the encrypted preferences and in API.AMSAdminToken before the fragments are
 * swapped. A failure shows the server's message when the error body carries one, and otherwise a
 * no-internet or generic message.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.obvomex.app826201.MainApplication
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.databinding.FragmentGettingStartedBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.AdminInterface
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.response.MessageResponse
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.AuthActivity
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Demo builds: the admin signs in with e-mail and password; the admin token is kept in the
 * encrypted preferences ("admin_token") and the admin's apps follow. Skip starts the splash here
 * without an admin token.
 */
class GettingStartedFragment : BaseFragment<SplashViewModel, FragmentGettingStartedBinding, SplashRepository>() {

    override fun getViewModel() = SplashViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentGettingStartedBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The host must be AuthActivity: the cast after super throws ClassCastException for any
        // other activity. Hiding the all-apps control is undone by displayAllApps in
        // MyAppsFragment.
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AuthActivity).hideAllApps()
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
        binding.titleBar.setTitleBarStaticHeading(getString(R.string.getting_started))
        binding.btnGetStarted.setOnClickListener(FragmentClickListener(this, 0))
        binding.btnSkip.setOnClickListener(FragmentClickListener(this, 1))
    }

    private fun signIn() = lifecycleScope.launch {
        // The e-mail is trimmed, but the password is sent exactly as typed, so leading or trailing
        // spaces stay part of it.
        val body = hashMapOf(
            "email" to binding.edtEmail.text.toString().trim(),
            "password" to binding.edtPassword.text.toString(),
        )
        // Only IOException becomes a null response. Further down, null is how the error branch
        // tells "no request made" from "server answered".
        val response = try {
            remoteDataSource.buildApi(AdminInterface::class.java)
                .adminLogin(hashMapOf("X-App-Device-Type" to "android"), body)
        } catch (e: IOException) {
            null
        }
        val token = response?.body()?.access_token
        // Both a 2xx status and a non-empty access_token are required. A successful response
        // without a token has no errorBody, so it shows something_went_wrong.
        if (response?.isSuccessful == true && !token.isNullOrEmpty()) {
            (requireActivity().application as MainApplication).getEncryptedSharedPrefs().edit()
                .putString("admin_token", token).apply()
            // The in-memory copy is set alongside the stored one; MyAppsFragment.signOut clears
            // both.
            API.AMSAdminToken = token
            // This screen is removed before MyAppsFragment is added; MyAppsFragment.signOut does
            // the reverse.
            parentFragmentManager.beginTransaction().remove(this@GettingStartedFragment).commit()
            addFragment(MyAppsFragment())
        } else {
            // A null response, no error body, or a body without a message gives null here. The
            // fallback is then no_internet when the call threw and something_went_wrong when the
            // server answered.
            val message = response?.errorBody()?.let { Gson().fromJson(it.charStream(), MessageResponse::class.java)?.message }
            Toast.makeText(
                requireContext(),
                message ?: getString(if (response == null) R.string.no_internet else R.string.something_went_wrong),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    companion object {
        @JvmStatic
        fun onGetStartedClick(fragment: GettingStartedFragment, view: View) {
            fragment.signIn()
        }

        @JvmStatic
        fun onSkipClick(fragment: GettingStartedFragment, view: View) {
            // FromSkip is the only argument, and no admin token is stored or set on this path.
            fragment.addFragment(SplashFragment().apply { arguments = bundleOf("FromSkip" to true) })
        }
    }
}
