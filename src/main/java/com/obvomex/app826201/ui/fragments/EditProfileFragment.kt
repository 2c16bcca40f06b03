/*
 * Fills the name and e-mail fields from the customer held in the activity-scoped
 * ProfileSharedViewModel and sends the trimmed values with the customer token on Save. On a
 * successful reply it stores the returned customer back in that shared model, shows a toast and
 * leaves. A failure shows the error text and keeps the screen and its input.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.databinding.FragmentEditProfileBinding
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.CustomerResponse
import com.obvomex.app826201.repository.CustomerRepository
import com.obvomex.app826201.ui.viewmodel.CustomerViewModel
import com.obvomex.app826201.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

/** Edits the profile that ProfileFragment shows; the saved profile goes back to it. */
class EditProfileFragment : BaseFragment<CustomerViewModel, FragmentEditProfileBinding, CustomerRepository>(),
    AMSTitleBarListener {

    /**
     * Activity-scoped, so every fragment of the activity that asks for it gets the same instance
     * and customer.
     */
    private val profileSharedViewModel: ProfileSharedViewModel by activityViewModels()

    override fun getViewModel() = CustomerViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentEditProfileBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = CustomerRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setTitleBarHeading(getString(R.string.edit_profile))
        // When the shared model holds no customer, the fields start empty and Save sends whatever
        // is typed.
        profileSharedViewModel.customer.value?.let {
            binding.edtFirstName.setText(it.first_name)
            binding.edtLastName.setText(it.last_name)
            binding.edtEmail.setText(it.email)
        }
        binding.btnSave.setOnClickListener {
            // Trimming removes spaces around each value only; spaces inside a name are kept.
            viewModel.updateProfile(
                customerToken(),
                binding.edtFirstName.text.toString().trim(),
                binding.edtLastName.text.toString().trim(),
                binding.edtEmail.text.toString().trim(),
            )
        }
        // Observed with the view's lifecycle, so responses stop reaching a destroyed view.
        viewModel.profileResponse.observe(viewLifecycleOwner, FragmentResultRouter(this, 1)::invoke)
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) = leftButtonHandle(leftButton, this)

    companion object {
        @JvmStatic
        fun handleResponse(fragment: EditProfileFragment, resource: Resource<*>): Any = when (resource) {
            is Resource.Success -> {
                // Stored before leaving, so screens reading the shared model get the saved
                // customer; the cast expects a CustomerResponse success value.
                fragment.profileSharedViewModel.setCustomer(resource.value as CustomerResponse)
                fragment.toast(fragment.getString(R.string.profile_saved))
                // Leaves the screen the same way a BACK press on the title bar would.
                fragment.leftButtonHandle(AMSTitleBar.LeftButtonType.BACK, fragment)
            }
            is Resource.Failure -> fragment.toast(fragment.errorText(resource))
            else -> Unit
        }
    }
}
