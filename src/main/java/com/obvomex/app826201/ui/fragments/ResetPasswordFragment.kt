/*
 * Collects a new password and sends it with the email and token from the arguments through
 * CustomerViewModel.resetPassword, then watches resetResponse for the answer. On success it shows
 * the server's message and leaves through the same back handling the title bar uses. On failure it
 * only shows the error and stays open, so the user can retry.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.databinding.FragmentResetPasswordBinding
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.MessageResponse
import com.obvomex.app826201.repository.CustomerRepository
import com.obvomex.app826201.ui.viewmodel.CustomerViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

/** Sets a new password with the reset token of args "email" and "token", then returns to login. */
class ResetPasswordFragment : BaseFragment<CustomerViewModel, FragmentResetPasswordBinding, CustomerRepository>(),
    AMSTitleBarListener {

    override fun getViewModel() = CustomerViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentResetPasswordBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = CustomerRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setTitleBarHeading(getString(R.string.reset_password))
        // Values are read when the button is tapped; missing email or token arguments are sent as
        // empty strings, and the password is sent as typed.
        binding.btnSave.setOnClickListener {
            viewModel.resetPassword(
                arguments?.getString("email").orEmpty(),
                arguments?.getString("token").orEmpty(),
                binding.edtPassword.text.toString(),
            )
        }
        viewModel.resetResponse.observe(viewLifecycleOwner, FragmentResultRouter(this, 15)::invoke)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        FragmentSupplier(this, 5).invoke()
    }

    companion object {
        /**
         * Always passes BACK, whatever button the title bar reports, so a successful reset and the
         * back button leave the screen the same way.
         */
        @JvmStatic
        fun handleTitleBarAction(fragment: ResetPasswordFragment): Any =
            fragment.leftButtonHandle(AMSTitleBar.LeftButtonType.BACK, fragment)

        /**
         * Only a success navigates away; a failure keeps the screen and its input so the request
         * can be sent again.
         */
        @JvmStatic
        fun handleResetResponse(fragment: ResetPasswordFragment, resource: Resource<*>): Any = when (resource) {
            is Resource.Success -> {
                // The value is read as a MessageResponse, and its message is shown before the
                // screen backs out.
                fragment.toast((resource.value as MessageResponse).message)
                handleTitleBarAction(fragment)
            }
            is Resource.Failure -> fragment.toast(fragment.errorText(resource))
            else -> Unit
        }
    }
}
