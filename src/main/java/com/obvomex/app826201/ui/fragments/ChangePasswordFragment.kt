/*
 * Lets a signed-in customer change the password. Save sends the customer token with the current
 * and new password fields, and handleResponse acts on the reply: on success it shows the server's
 * message and leaves the screen, and on failure it shows the error text and keeps the input. Both
 * fields are sent exactly as typed.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.databinding.FragmentChangePasswordBinding
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.MessageResponse
import com.obvomex.app826201.repository.CustomerRepository
import com.obvomex.app826201.ui.viewmodel.CustomerViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

class ChangePasswordFragment : BaseFragment<CustomerViewModel, FragmentChangePasswordBinding, CustomerRepository>(),
    AMSTitleBarListener {

    override fun getViewModel() = CustomerViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentChangePasswordBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = CustomerRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setTitleBarHeading(getString(R.string.change_password))
        // The fields are not trimmed, so leading or trailing spaces are sent as part of the
        // password.
        binding.btnSave.setOnClickListener {
            viewModel.changePassword(
                customerToken(),
                binding.edtCurrentPassword.text.toString(),
                binding.edtPassword.text.toString(),
            )
        }
        // Observed with the view's lifecycle, so a response that arrives after the view is
        // destroyed does not reach it.
        viewModel.changePasswordResponse.observe(viewLifecycleOwner, FragmentResultRouter(this, 0)::invoke)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) = leftButtonHandle(leftButton, this)

    companion object {
        @JvmStatic
        fun handleResponse(fragment: ChangePasswordFragment, resource: Resource<*>): Any = when (resource) {
            is Resource.Success -> {
                // The cast expects this response's success value to be a MessageResponse; any
                // other type throws ClassCastException.
                fragment.toast((resource.value as MessageResponse).message)
                // Leaves the screen the same way a BACK press on the title bar would, after the
                // toast is shown.
                fragment.leftButtonHandle(AMSTitleBar.LeftButtonType.BACK, fragment)
            }
            is Resource.Failure -> fragment.toast(fragment.errorText(resource))
            else -> Unit
        }
    }
}
