/*
 * Logs a customer in with e-mail and password and then opens the home screen. The file also holds
 * small helpers for any Fragment. login clears the error text and hands the fields to
 * CustomerViewModel, and results come back through LiveData observed for the view's lifetime. A
 * success saves the login data and the isLoggedIn flag before ProfileSharedViewModel is told. A
 * 419 fetches a new master token, saves it and runs login again with the current fields. Back is
 * taken over by an exit-app confirmation sheet.
 */
package com.obvomex.app826201.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.base.utils.ViewUtils
import com.obvomex.app826201.databinding.FragmentLoginBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.LoginResponse
import com.obvomex.app826201.network.response.MasterTokenResponse
import com.obvomex.app826201.repository.CustomerRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.viewmodel.CustomerViewModel
import com.obvomex.app826201.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetDualButtonListener
import com.obvomex.baselibrary.bottomsheet.BottomSheetModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import kotlin.jvm.internal.Ref

/** E-mail and password login; a signed-in customer goes on to the home screen. */
class LoginFragment : BaseFragment<CustomerViewModel, FragmentLoginBinding, CustomerRepository>() {

    /**
     * Created lazily on first access through ViewModelLazy with these store, factory and extras
     * producers. The store producer decides which owner holds the model, and so which screens
     * share this instance.
     */
    private val profileSharedViewModel: ProfileSharedViewModel by ViewModelLazy(
        ProfileSharedViewModel::class,
        LoginFragmentViewModelStoreProducer(this),
        LoginFragmentViewModelFactoryProducer(this),
        LoginFragmentCreationExtrasProducer(null, this),
    )

    override fun getViewModel() = CustomerViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentLoginBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = CustomerRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarHeading(getString(R.string.login))
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
        // Skip is shown only when the saved settings allow guest browsing. With no saved settings,
        // or any missing level, null is passed and ViewUtils.isEnabled decides.
        binding.btnSkip.isVisible = ViewUtils.isEnabled(
            APIData.getInstance().getSettingsData(requireContext())?.general1?.login_settings?.guest_browsing_allowed_bool,
        )
        binding.btnLogin.setOnClickListener { login() }
        binding.btnForgotPassword.setOnClickListener { addFragment(ForgotPasswordFragment()) }
        binding.btnSkip.setOnClickListener {
            // Inside HomeActivity, skip acts as the back button. In any other activity it starts
            // HomeActivity and finishes the current one.
            if (activity is HomeActivity) leftButtonHandle(AMSTitleBar.LeftButtonType.BACK, this) else openHome()
        }
        viewModel.loading.observe(viewLifecycleOwner, LoginFragmentObserver(LoginCallback(this, 0)::invoke))
        viewModel.loginResponse.observe(viewLifecycleOwner, LoginFragmentObserver(LoginCallback(this, 1)::invoke))
        viewModel.tokenResponse.observe(viewLifecycleOwner, LoginFragmentObserver(LoginCallback(this, 4)::invoke))
        profileSharedViewModel.loggedIn.observe(viewLifecycleOwner, LoginFragmentObserver(LoginCallback(this, 6)::invoke))
        // Tied to viewLifecycleOwner, so the exit prompt replaces the default back action only
        // while this view exists.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            showSheet(getString(R.string.exit_app), getString(R.string.exit_sub)) { ExitAppListener(it, this@LoginFragment) }
        }
    }

    private fun login() {
        // Each attempt clears the old error first, including the retry after a new master token.
        // An old message never stays beside a new result.
        binding.txtError.text = null
        viewModel.login(binding.edtEmail.text.toString().trim(), binding.edtPassword.text.toString())
    }

    private fun openHome() {
        // CLEAR_TASK with NEW_TASK makes HomeActivity the only activity of a fresh task; this
        // activity is also finished right after.
        startActivity(Intent(requireActivity(), HomeActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        requireActivity().finish()
    }

    companion object {
        @JvmStatic
        fun onLoadingChanged(fragment: LoginFragment, loading: Boolean?): Any {
            // Only true disables the button; false and null both enable it. A second tap is
            // blocked while a login request is running.
            fragment.binding.btnLogin.isEnabled = loading != true
            return Unit
        }

        @JvmStatic
        fun handleLoginResponse(fragment: LoginFragment, resource: Resource<*>): Any = with(fragment) {
            if (resource is Resource.Success) {
                // The cast assumes a successful login always carries a LoginResponse; any other
                // value throws ClassCastException. The data and isLoggedIn are saved before the
                // shared model is told, so code reacting to it can already read them.
                APIData.getInstance().saveLoginData(requireContext(), resource.value as LoginResponse)
                CMSSharePreferences.saveBoolean(requireContext(), "isLoggedIn", true)
                profileSharedViewModel.onLogin()
            } else if (resource is Resource.Failure && resource.errorCode == 419) {
                // Without a customer token a 419 is the master token's: renew it and retry.
                viewModel.getToken()
            } else showFailure(this, resource)
        }

        @JvmStatic
        fun handleSocialLoginResponse(fragment: LoginFragment, resource: Resource<*>) = handleLoginResponse(fragment, resource)

        @JvmStatic
        fun handleCustomerResponse(fragment: LoginFragment, resource: Resource<*>) = showFailure(fragment, resource)

        @JvmStatic
        fun handleTokenResponse(fragment: LoginFragment, resource: Resource<*>): Any = with(fragment) {
            if (resource is Resource.Success) {
                // The new token is set in memory and saved before login() repeats the request with
                // the current field values. If fetching the token fails, its error is shown and no
                // retry happens.
                API.amsMasterToken = (resource.value as MasterTokenResponse).access_token
                APIData.getInstance().saveMasterToken(requireContext(), API.amsMasterToken)
                login()
            } else showFailure(this, resource)
        }

        @JvmStatic
        fun handleCartResponse(fragment: LoginFragment, resource: Resource<*>) = showFailure(fragment, resource)

        private fun showFailure(fragment: LoginFragment, resource: Resource<*>): Any {
            // Only a Failure writes the error text; any other value leaves the current text as it
            // is.
            if (resource is Resource.Failure) fragment.binding.txtError.text = fragment.errorText(resource)
            return Unit
        }

        /**
         * Returns false when not logged in. Otherwise it returns the result of View.post, which is
         * false if the runnable could not be queued.
         */
        @JvmStatic
        fun onLoginStateChanged(fragment: LoginFragment, loggedIn: Boolean?): Any =
            loggedIn == true && fragment.binding.root.post(LoginRunnable(fragment, 0))

        @JvmStatic
        fun onDelayedNavigation(fragment: LoginFragment) {
            // The navigation runs later, when the fragment may already be detached, and
            // requireActivity would then throw; isAdded skips it in that case.
            if (fragment.isAdded) fragment.openHome()
        }

        /**
         * Writes value into the given reference cell; the unchecked cast assumes the cell holds a
         * String?.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun handleLoginResult(result: Ref.ObjectRef<*>, value: String?): Any {
            (result as Ref.ObjectRef<String?>).element = value
            return Unit
        }
    }
}

/** The server's message of a failed call, or why there was none. */
internal fun Fragment.errorText(failure: Resource.Failure) = failure.errorBody?.message
    ?: getString(if (failure.isNetworkError) R.string.no_internet else R.string.something_went_wrong)

/**
 * Uses requireContext, so a call on a detached fragment throws IllegalStateException.
 */
internal fun Fragment.toast(text: String?) = Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()

/** "<token_type> <access_token>" of the signed-in customer. */
internal fun Fragment.customerToken() = APIData.getInstance().getLoginData(requireContext())
    ?.let { "${it.token_type} ${it.access_token}".trim() }.orEmpty()

/**
 * Shows a yes/no sheet in this fragment's childFragmentManager. The listener factory gets the
 * sheet itself, so its buttons can act on that sheet. The listener is set before show.
 */
internal fun Fragment.showSheet(title: String, message: String, listener: (BottomSheetCommonFragment) -> BottomSheetDualButtonListener) {
    val sheet = BottomSheetCommonFragment()
    sheet.config = BottomSheetModel().apply {
        dialogTitle = title
        dialogDescription = message
        positiveButtonText = getString(R.string.yes)
        negativeButtonText = getString(R.string.no)
    }
    sheet.listener = listener(sheet)
    sheet.show(childFragmentManager, null)
}
