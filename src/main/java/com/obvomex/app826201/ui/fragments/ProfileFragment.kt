/*
 * Shows the customer's profile and drives its account actions through CustomerViewModel, while the
 * displayed customer lives in an activity-wide ProfileSharedViewModel. onViewCreated wires the
 * buttons, routes each LiveData to a ProfileResultHandler, draws an empty profile, and requests
 * the profile only when the isLoggedIn preference is set. A loaded profile is pushed into the
 * shared model, whose observer redraws this screen. Logout and deletion go from click to a
 * confirmation sheet, an internet check and a server call, and on success to endSession, which
 * clears the stored login and opens the login screen.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.databinding.FragmentProfileBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.CustomerResponse
import com.obvomex.app826201.repository.CustomerRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.viewmodel.CustomerViewModel
import com.obvomex.app826201.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.baselibrary.bottomsheet.BottomSheetDualButtonListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

/**
 * The signed-in customer's profile with edit, password change, logout and account deletion; a
 * guest gets the way to the login.
 */
class ProfileFragment : BaseFragment<CustomerViewModel, FragmentProfileBinding, CustomerRepository>(),
    AMSTitleBarListener {

    /**
     * Scoped to the activity, so other fragments of that activity using this model share the same
     * customer and logout events.
     */
    private val profileSharedViewModel: ProfileSharedViewModel by activityViewModels()

    override fun getViewModel() = CustomerViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentProfileBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = CustomerRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.setTitleBarHeading(arguments?.getString(API.POST_TITLE) ?: getString(R.string.profile))
        // A missing argument counts as false.
        val fromBottom = arguments?.getBoolean(API.FROM_BOTTOM) ?: false
        // MENU only when FROM_BOTTOM is true and the host is a HomeActivity with its menu enabled;
        // any other host, or a disabled menu, gives BACK.
        binding.titleBar.setLeftButton(
            if (fromBottom && (activity as? HomeActivity)?.isMenuEnabled == true) AMSTitleBar.LeftButtonType.MENU
            else AMSTitleBar.LeftButtonType.BACK,
        )
        binding.btnLogin.setOnClickListener { addFragment(LoginFragment()) }
        binding.btnEditProfile.setOnClickListener { addFragment(EditProfileFragment()) }
        binding.btnChangePassword.setOnClickListener { addFragment(ChangePasswordFragment()) }
        binding.btnLogout.setOnClickListener { ProfileCallback(this, 1).invoke() }
        binding.btnDeleteAccount.setOnClickListener { ProfileCallback(this, 0).invoke() }
        viewModel.loading.observe(viewLifecycleOwner, ProfileResultHandler(this, 6)::invoke)
        viewModel.profileResponse.observe(viewLifecycleOwner, ProfileResultHandler(this, 1)::invoke)
        viewModel.deleteAccountResponse.observe(viewLifecycleOwner, ProfileResultHandler(this, 2)::invoke)
        viewModel.logoutResponse.observe(viewLifecycleOwner, ProfileResultHandler(this, 3)::invoke)
        profileSharedViewModel.customer.observe(viewLifecycleOwner) { showProfile(it) }
        // Draws the signed-in or guest layout at once, before any customer arrives; a guest never
        // triggers a profile request.
        showProfile(null)
        if (isLoggedIn()) viewModel.getProfile(customerToken())
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) = leftButtonHandle(leftButton, this)

    /**
     * Read afresh on every call, so the layout follows the preference after endSession sets it to
     * false.
     */
    private fun isLoggedIn() = CMSSharePreferences.getBoolean(requireContext(), "isLoggedIn")

    /**
     * Also runs with null, which leaves name and email blank. Missing name parts are skipped, so a
     * first name alone shows with no trailing space; for example, "Ann" and null give "Ann".
     */
    private fun showProfile(customer: CustomerResponse?) {
        binding.layoutAccount.isVisible = isLoggedIn()
        binding.btnLogin.isVisible = !isLoggedIn()
        binding.txtName.text = listOfNotNull(customer?.first_name, customer?.last_name).joinToString(" ")
        binding.txtEmail.text = customer?.email
    }

    /**
     * The negative button only dismisses the sheet, so onResult is only ever called with true; the
     * confirmed handlers still treat any other value as a refusal.
     */
    private fun confirm(message: Int, onResult: (Boolean?) -> Any?) =
        showSheet(getString(R.string.confirm), getString(message)) { sheet ->
            object : BottomSheetDualButtonListener {
                override fun onNegativeButtonClick() = sheet.dismiss()

                override fun onPositiveButtonClick() {
                    sheet.dismiss()
                    onResult(true)
                }
            }
        }

    /** Logout or deletion went through: signed out here too, the customer may log in again. */
    private fun endSession() {
        APIData.getInstance().saveLoginData(requireContext(), null)
        CMSSharePreferences.saveBoolean(requireContext(), "isLoggedIn", false)
        // Clearing the shared customer makes this screen's observer redraw it as a guest, since
        // isLoggedIn now reads false.
        profileSharedViewModel.setCustomer(null)
        profileSharedViewModel.onLogout()
        addFragment(LoginFragment())
    }

    companion object {
        @JvmStatic
        fun onLogoutClick(fragment: ProfileFragment): Any =
            fragment.confirm(R.string.logout_confirmation, ProfileResultHandler(fragment, 5)::invoke)

        @JvmStatic
        fun onDeleteAccountClick(fragment: ProfileFragment): Any =
            fragment.confirm(R.string.delete_account_confirmation, ProfileResultHandler(fragment, 4)::invoke)

        /**
         * Anything but an explicit true does nothing; a null result from the runner is turned into
         * Unit.
         */
        @JvmStatic
        fun onLogoutConfirmed(fragment: ProfileFragment, confirmed: Boolean?): Any = if (confirmed != true) Unit
            else ProfileActionRunner({ fragment.viewModel.logout(fragment.customerToken()) }, fragment, 1).invoke() ?: Unit

        @JvmStatic
        fun onDeleteAccountConfirmed(fragment: ProfileFragment, confirmed: Boolean?): Any = if (confirmed != true) Unit
            else ProfileActionRunner({ fragment.viewModel.deleteAccount(fragment.customerToken()) }, fragment, 0).invoke() ?: Unit

        /** Runs a confirmed [action] when online. */
        @JvmStatic
        fun onConfirm(action: () -> Any?, fragment: ProfileFragment): Any =
            if (AMSUtils.checkForInternet(fragment.requireContext())) action() ?: Unit
            else onProfileMessage(fragment, fragment.getString(R.string.no_internet))

        @JvmStatic
        fun onProfileMessage(fragment: ProfileFragment, message: String): Any = fragment.toast(message)

        /**
         * A success is not drawn here: it goes to the shared model, whose observer calls
         * showProfile. Failures are toasted, and other states are ignored.
         */
        @JvmStatic
        fun handleProfileResponse(fragment: ProfileFragment, resource: Resource<*>): Any = when (resource) {
            is Resource.Success -> fragment.profileSharedViewModel.setCustomer(resource.value as CustomerResponse)
            is Resource.Failure -> onProfileMessage(fragment, fragment.errorText(resource))
            else -> Unit
        }

        /**
         * Account deletion ends the session exactly as logout does, through the same success and
         * failure handling.
         */
        @JvmStatic
        fun handleDeleteAccountResponse(fragment: ProfileFragment, resource: Resource<*>): Any =
            handleLogoutResponse(fragment, resource)

        @JvmStatic
        fun handleLogoutResponse(fragment: ProfileFragment, resource: Resource<*>): Any = when (resource) {
            is Resource.Success -> fragment.endSession()
            is Resource.Failure -> onProfileMessage(fragment, fragment.errorText(resource))
            else -> Unit
        }

        /**
         * Only true dims the account area; false and null both restore full opacity.
         */
        @JvmStatic
        fun onLoadingChanged(fragment: ProfileFragment, loading: Boolean?): Any {
            fragment.binding.layoutAccount.alpha = if (loading == true) 0.5f else 1f
            return Unit
        }
    }
}
