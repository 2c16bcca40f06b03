/*
 * Shows a full-screen premium purchase offer whose text, images and colours come from the settings
 * data returned by APIData, and turns its close, back and purchase actions into callbacks set by
 * the caller. Instances built through the companion factory run in premium mode, which registers
 * with PremiumAccessHelper while the view exists and routes close and back through
 * handlePremiumCloseAction. Without the premium flag, close, back and purchase all finish the
 * whole task. The host should call setCloseCallback and setPurchaseCallback before the user acts,
 * since both are read only when a button is pressed.
 */
package com.obvomex.app826201.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import com.obvomex.app826201.MainActivity
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.databinding.FragmentPremiumPurchaseBinding
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.network.response.settingsResponse.resolveIapImageUrl
import com.obvomex.app826201.premium.PremiumAccessHelper
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetDualButtonListener
import com.obvomex.baselibrary.bottomsheet.BottomSheetModel
import com.obvomex.baselibrary.premiumpurchaseview.AMSPremiumPurchaseViewListener
import com.obvomex.baselibrary.premiumpurchaseview.AMSPremiumPurchaseViewValue

class PremiumPurchaseFragment : BaseFragment<SplashViewModel, FragmentPremiumPurchaseBinding, SplashRepository>(),
    AMSPremiumPurchaseViewListener {

    private var data: SettingsResponse? = null
    /**
     * Read from the arguments in onCreate; false unless the factory set it, which switches every
     * action to exiting the app.
     */
    private var isPremiumPurchase: Boolean = false
    private var featureId: String? = null
    /**
     * Used only when closeCallback is null, to ask before exiting instead of simply closing.
     */
    private var exitAppOnCancel: Boolean = false
    /**
     * When set, this takes precedence over exitAppOnCancel in handlePremiumCloseAction.
     */
    private var closeCallback: (() -> Unit)? = null
    /**
     * When null, a purchase press shows the loading state and clears it at once.
     */
    private var purchaseCallback: (() -> Unit)? = null

    companion object {
        private const val ARG_IS_PREMIUM_PURCHASE = "is_premium_purchase"
        private const val ARG_FEATURE_ID = "feature_id"
        private const val ARG_EXIT_APP_ON_CANCEL = "exit_app_on_cancel"

        /**
         * Creates a new instance for premium purchase
         * @param featureId Feature identifier that triggered the purchase
         * @param exitAppOnCancel If true and no close callback is set, closing asks for confirmation before exiting the app. Default is false (closes fragment).
         */
        fun newInstanceForPremiumPurchase(featureId: String, exitAppOnCancel: Boolean = false): PremiumPurchaseFragment {
            // Always sets the premium flag to true, so every instance made here runs in premium
            // mode.
            return PremiumPurchaseFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_FEATURE_ID, featureId)
                    putBoolean(ARG_IS_PREMIUM_PURCHASE, true)
                    putBoolean(ARG_EXIT_APP_ON_CANCEL, exitAppOnCancel)
                }
            }
        }

        @JvmStatic
        fun finishAffinityOf(fragment: PremiumPurchaseFragment): Any = fragment.requireActivity().finishAffinity()

        @JvmStatic
        fun runCallback(callback: () -> Unit) = callback()
    }

    override fun getViewModel(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPremiumPurchaseBinding = FragmentPremiumPurchaseBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): SplashRepository {
        // Builds the API service from the base class's remoteDataSource and wraps it in the
        // repository this screen's view model uses.
        val apiService: ApiInterface = remoteDataSource.buildApi(ApiInterface::class.java)
        return SplashRepository(apiService)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, every flag keeps its default, so the screen behaves as non-premium.
        arguments?.let {
            isPremiumPurchase = it.getBoolean(ARG_IS_PREMIUM_PURCHASE, false)
            featureId = it.getString(ARG_FEATURE_ID)
            exitAppOnCancel = it.getBoolean(ARG_EXIT_APP_ON_CANCEL, false)
        }

        // Back button follows the close button behavior
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isPremiumPurchase) {
                    handlePremiumCloseAction()
                } else {
                    // For non-premium: exit the app completely
                    try {
                        requireActivity().finishAffinity()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (requireActivity() is MainActivity) {
            (activity as MainActivity).displayAllApps()
        }

        // Must run before setNewColors, which reads data; a null result leaves the screen with
        // default texts and colours.
        data = APIData.getInstance().getSettingsData(requireContext())
        binding.premiumPurchaseView.setPremiumPurchaseListener(this@PremiumPurchaseFragment)

        if (isPremiumPurchase) {
            // Paired with the detach in onDestroyView, so the helper holds a reference only while
            // a view exists.
            PremiumAccessHelper.attachPremiumPurchaseUiForLoading(this@PremiumPurchaseFragment)
        }

        // Set colors from API data
        setNewColors()
    }

    private fun setNewColors() {
        val value = AMSPremiumPurchaseViewValue()

        // Null if any link of the chain is missing; every field below then falls back to its
        // default.
        val iapSettings = data?.billing?.subscription_add_ons?.iap?.iap_settings

        if (data != null && iapSettings != null) {
            // Blank or null URLs are skipped, so the view keeps whatever background it already
            // had.
            resolveIapImageUrl(data!!, iapSettings.backgroundImageObject, iapSettings.background_image, false)?.let { url ->
                url.takeIf { it.isNotBlank() }?.let { value.setBackground(it) }
            }
            resolveIapImageUrl(data!!, iapSettings.iconObject, iapSettings.icon, true)?.let { url ->
                url.takeIf { it.isNotBlank() }?.let { value.setIcon(it) }
            }
            // Only the exact value 1 counts as black; null or any other value gives false.
            value.setIconBlack(iapSettings.iconObject?.is_black == 1)
        }

        val title = iapSettings?.heading
        val description = iapSettings?.description

        value.setAlignment("center")
        // A missing heading or description shows as empty text rather than being hidden here.
        value.setPremiumPurchaseHeading(title ?: "")
        value.setPremiumPurchaseDescription(description ?: "")
        value.setPurchaseButtonText(iapSettings?.confirmation_button_text ?: "Purchase")
        value.setCloseButtonText(iapSettings?.cancel_button_text ?: "Close")

        // Colours default to black for primary and secondary text and the button background, and
        // to white for button text, each with alpha 1.
        value.setPrimaryTextColor(iapSettings?.primary_text_color_object?.app_data?.colors?.get(0)?.hex ?: "#000000")
        value.setPrimaryTextColorAlpha(iapSettings?.primary_text_color_object?.app_data?.colors?.get(0)?.alpha ?: 1f)

        value.setSecondaryTextColor(iapSettings?.secondary_text_color_object?.app_data?.colors?.get(0)?.hex ?: "#000000")
        value.setSecondaryTextColorAlpha(iapSettings?.secondary_text_color_object?.app_data?.colors?.get(0)?.alpha ?: 1f)

        value.setButtonBackgroundColor(iapSettings?.button_background_color_object?.app_data?.colors?.get(0)?.hex ?: "#000000")
        value.setButtonBackgroundColorAlpha(iapSettings?.button_background_color_object?.app_data?.colors?.get(0)?.alpha ?: 1f)

        value.setButtonTextColor(iapSettings?.button_text_color_object?.app_data?.colors?.get(0)?.hex ?: "#ffffff")
        value.setButtonTextColorAlpha(iapSettings?.button_text_color_object?.app_data?.colors?.get(0)?.alpha ?: 1f)

        // The view is configured from this value object in one call, so any setter applied after
        // this line would not be shown.
        binding.premiumPurchaseView.openPremiumScreen(value)
    }

    /**
     * Custom method to show popup with the specified design
     */
    private fun showCustomPopup(
        title: String?,
        message: String?,
        actionButtonText: String?,
        negativeText: String?,
        positiveCallback: (() -> Unit)? = null
    ) {
        try {
            // On any exception while building or showing the sheet, the catch falls back to a
            // short toast of the message, or an empty one when message is null.
            val fragment = BottomSheetCommonFragment()
            val bundle = Bundle()
            bundle.putString("bottom_sheet", "custom_popup")
            fragment.arguments = bundle

            val configModel = BottomSheetModel().apply {
                dialogTitle = title
                dialogDescription = message
                showCrossButton = true
                positiveButtonText = actionButtonText
                negativeButtonText = negativeText
                isCancellableOnTouchOutside = false
            }

            fragment.setConfig(configModel)
            fragment.show(requireActivity().supportFragmentManager, fragment.tag)

            // The listener is attached after show; each button dismisses the sheet before running
            // anything else.
            fragment.setListener(object : BottomSheetDualButtonListener {
                override fun onPositiveButtonClick() {
                    fragment.dismiss()
                    // Only the positive button runs a callback; the negative one just dismisses.
                    positiveCallback?.invoke()
                }

                override fun onNegativeButtonClick() {
                    fragment.dismiss()
                    // Just close the popup
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(requireContext(), message ?: "", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCloseBtnClick() {
        if (isPremiumPurchase) {
            handlePremiumCloseAction()
        } else {
            // Outside premium mode, closing ends the whole task rather than just this screen.
            requireActivity().finishAffinity()
        }
    }

    private fun handlePremiumCloseAction() {
        if (isPremiumPurchase) {
            // The purchase flow is cancelled before any closing, so the helper sees the
            // cancellation even when a callback follows.
            PremiumAccessHelper.cancelPremiumPurchaseFlowFromUser()
        }

        // First close the PremiumPurchaseFragment
        val callback = closeCallback
        // Choice order: a set close callback wins, then the exit confirmation, then a plain close.
        if (callback != null) {
            closeFragment()
            // Run the callback on the next frame so the close can take effect first
            val decorView = activity?.window?.decorView
            if (decorView != null) {
                decorView.post(LoginRunnable(callback, 1))
            } else {
                // With no window, the callback runs immediately after the close request.
                callback.invoke()
            }
        } else if (exitAppOnCancel) {
            // Ask for confirmation before exiting the app
            showCustomPopup(
                title = getString(R.string.exit_confirmation_title),
                message = getString(R.string.exit_confirmation_message),
                actionButtonText = getString(R.string.stay_button),
                negativeText = getString(R.string.exit_button),
                positiveCallback = FragmentSupplier(this, 4)::invoke
            )
        } else {
            closeFragment()
        }
    }

    private fun closeFragment() {
        try {
            // Inside HomeActivity the screen is removed as a sub-fragment; in any other host the
            // parent back stack is popped instead.
            if (isAdded && requireActivity() is HomeActivity) {
                (requireActivity() as HomeActivity).removeSubFragment(this)
            } else {
                parentFragmentManager.popBackStack()
            }
        } catch (e: Exception) {
            // Failures, including requireActivity on a detached fragment, are logged and the
            // screen stays open.
            e.printStackTrace()
        }
    }

    override fun onPurchaseBtnClick() {
        if (isPremiumPurchase) {
            binding.premiumPurchaseView.setPurchaseButtonLoading(true)
            // invoke returns a non-null Unit, so the run block executes only when no purchase
            // callback is set, turning the spinner back off.
            purchaseCallback?.invoke() ?: run {
                binding.premiumPurchaseView.setPurchaseButtonLoading(false)
            }
        } else {
            // Outside premium mode, the purchase button also exits the app.
            requireActivity().finishAffinity()
        }
    }

    fun setPremiumPurchaseLoading(isLoading: Boolean) {
        // Returns silently when no view exists, so callers outside the view's lifecycle never
        // reach the binding.
        if (view == null) return
        binding.premiumPurchaseView.setPurchaseButtonLoading(isLoading)
    }

    override fun onResume() {
        super.onResume()
        // Hide bottom navigation bar and chat bot for premium purchase screen
        (activity as? HomeActivity)?.hideBottomBar()
        (activity as? HomeActivity)?.hideChatIcon()
    }

    override fun onStop() {
        super.onStop()
        // Show bottom navigation bar and chat bot again when leaving premium purchase screen
        (activity as? HomeActivity)?.showBottomBar()
        (activity as? HomeActivity)?.showChatIcon()
    }

    override fun onDestroyView() {
        // Detaches before super.onDestroyView so the helper drops this fragment while its binding
        // is still in place.
        if (isPremiumPurchase) {
            PremiumAccessHelper.detachPremiumPurchaseUiForLoading(this)
        }
        super.onDestroyView()
    }

    fun setCloseCallback(callback: () -> Unit) {
        // Replaces any earlier callback; only the latest one runs on close.
        this.closeCallback = callback
    }

    /**
     * Close the fragment after successful purchase confirmation
     */
    fun closeAfterSuccessfulPurchase() {
        // Uses the same removal path as a user close but skips cancelling the purchase flow and
        // all callbacks.
        closeFragment()
    }

    fun setPurchaseCallback(callback: () -> Unit) {
        // Replaces any earlier callback; it runs each time the purchase button is pressed in
        // premium mode.
        this.purchaseCallback = callback
    }
}
