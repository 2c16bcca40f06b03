/*
 * Runs a two-step password reset. onSendCode asks the server to mail a code when online, and a
 * success switches the view to code entry; onVerifyCode sends the e-mail and code, and a success
 * opens ResetPasswordFragment with the e-mail and the returned token and then leaves this screen.
 * Failures in either step appear inside the forgot-password view rather than as toasts. The email
 * field carries the address from the latest step over to the reset screen.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.databinding.FragmentForgotPasswordBinding
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.MessageResponse
import com.obvomex.app826201.repository.CustomerRepository
import com.obvomex.app826201.ui.viewmodel.CustomerViewModel
import com.obvomex.baselibrary.forgotPassword.AMSForgotPasswordListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

/** Sends a reset code to the e-mail and checks it; a right code opens ResetPasswordFragment. */
class ForgotPasswordFragment : BaseFragment<CustomerViewModel, FragmentForgotPasswordBinding, CustomerRepository>(),
    AMSTitleBarListener, AMSForgotPasswordListener {

    /**
     * The address from the latest send or verify; read when building the reset screen's arguments.
     */
    private var email = ""

    override fun getViewModel() = CustomerViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentForgotPasswordBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = CustomerRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setTitleBarHeading(getString(R.string.forgot_password))
        binding.forgotPasswordView.setForgotPasswordListener(this)
        viewModel.forgotResponse.observe(viewLifecycleOwner, ForgotPasswordCallback(this, 0)::invoke)
        viewModel.verifyResponse.observe(viewLifecycleOwner, ForgotPasswordCallback(this, 1)::invoke)
    }

    override fun onSendCode(email: String) {
        // When offline, no request is sent and email keeps its earlier value.
        if (AMSUtils.checkForInternet(requireContext())) {
            this.email = email
            viewModel.forgotPassword(email)
        } else {
            ForgotPasswordCallback(this, 3).invoke(getString(R.string.no_internet))
        }
    }

    override fun onVerifyCode(email: String, code: String) {
        // Set again on verify, so the reset screen gets the address the code was checked against,
        // even if it differs from the one the code was sent to.
        this.email = email
        viewModel.verifyCode(email, code)
    }

    override fun onBackToLogin() = leftButtonHandle(AMSTitleBar.LeftButtonType.BACK, this)

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) = leftButtonHandle(leftButton, this)

    companion object {
        @JvmStatic
        fun handleForgotResult(fragment: ForgotPasswordFragment, resource: Resource<*>): Any = when (resource) {
            is Resource.Success -> {
                fragment.binding.forgotPasswordView.showCodeInput()
                // A null message becomes an empty toast.
                showForgotMessageToast(fragment, (resource.value as MessageResponse).message.orEmpty())
            }
            is Resource.Failure -> showInlineError(fragment, fragment.errorText(resource))
            else -> Unit
        }

        /** A right code gives the reset token; this screen makes way for the new password's. */
        @JvmStatic
        fun handleVerifyOtpResult(fragment: ForgotPasswordFragment, resource: Resource<*>): Any = with(fragment) {
            when (resource) {
                is Resource.Success -> {
                    val reset = ResetPasswordFragment()
                    reset.arguments = Bundle().apply {
                        putString("email", email)
                        // The token comes from the verify reply; a null token is stored as null in
                        // the bundle.
                        putString("token", (resource.value as MessageResponse).token)
                    }
                    // The reset screen is added first, and this screen is then left as on a BACK
                    // press.
                    addFragment(reset)
                    leftButtonHandle(AMSTitleBar.LeftButtonType.BACK, this)
                }
                is Resource.Failure -> showInlineError(this, errorText(resource))
                else -> Unit
            }
        }

        @JvmStatic
        fun showForgotMessageToast(fragment: ForgotPasswordFragment, message: String): Any = fragment.toast(message)

        @JvmStatic
        fun showForgotToast(fragment: ForgotPasswordFragment, message: String): Any = fragment.toast(message)

        @JvmStatic
        fun showInlineError(fragment: ForgotPasswordFragment, message: String): Any =
            fragment.binding.forgotPasswordView.showError(message)
    }
}
