/*
 * Builds the app's settings screen by filling a single AMSSettingsValue model and passing it to
 * the settings view, which draws the rows. onViewCreated loads the stored settings response, works
 * out each row's visibility, label and toggle state from that data, shared preferences and system
 * notification state, then builds the UI. onResume recomputes the notification toggle and the
 * purchase rows and builds the UI again. Row taps arrive through AMSSettingsListener callbacks,
 * and the chat, appearance, language and offline-mode rows first pass through PremiumAccessHelper
 * with the granted action wrapped in a callback object. The companion's static functions act on a
 * given fragment and read fields such as chatTitle and leftButton, which earlier steps set.
 */
package com.obvomex.app826201.ui.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.app.NotificationManagerCompat

import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.base.utils.ViewUtils
import com.obvomex.app826201.databinding.FragmentSettingsComposeBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.premium.PremiumAccessHelper
import com.obvomex.app826201.premium.PremiumDeferredCall
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetDualButtonListener
import com.obvomex.baselibrary.bottomsheet.BottomSheetModel
import com.obvomex.baselibrary.settings.AMSSettingsListener
import com.obvomex.baselibrary.settings.AMSSettingsValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar

class SettingsFragmentCompose : BaseFragment<SplashViewModel, FragmentSettingsComposeBinding, SplashRepository>(),
    AMSSettingsListener {

    /**
     * One model shared by onViewCreated and onResume; each call to createSettingsUi rebuilds the
     * view from its current values.
     */
    private val amsSettingsValue = AMSSettingsValue()
    /**
     * Stays null until onViewCreated loads it, so every reader uses safe calls and treats null as
     * each feature being off.
     */
    private var data: SettingsResponse? = null
    private var fromBottom: Boolean = false
    /**
     * Set only when the chat module supplies non-empty link text; chatNavigation passes it to the
     * chat screen as its title.
     */
    private var chatTitle: String = ""
    /**
     * Holds the last title-bar button pressed so that handleTitleBarAction can read it later.
     */
    private var leftButton = AMSTitleBar.LeftButtonType.BACK

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentSettingsComposeBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = SplashRepository(
        remoteDataSource.buildApi(
            ApiInterface::class.java
        )
    )

    override fun getViewModel() = SplashViewModel::class.java


    /**
     * All settings-row gating uses the "settings" module type and passes the row's key, for
     * example "appearance", as additional data.
     */
    private fun gateSettingsAccess(moduleValue: String, onAccessGranted: () -> Unit) {
        PremiumAccessHelper.handlePremiumAccess(
            fragment = this,
            moduleType = "settings",
            settingsData = data,
            additionalData = moduleValue,
            onAccessGranted = onAccessGranted
        )
    }

    /**
     * Runs after onViewCreated has loaded data. It re-reads the system notification state, so the
     * toggle is correct after the user returns from the system notification settings screen.
     */
    override fun onResume() {
        super.onResume()
        amsSettingsValue.setNotificationsToggleChecked(
            NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        )
        val loginDisabled = data?.getGeneral1()?.getLogin_settings()?.getDisable_login_signup_module() == 1
        val iapConfigured = PremiumAccessHelper.isIapConfigured(data)
        amsSettingsValue.setRestorePurchaseEnabled(iapConfigured)
        // My Orders appears only when the login/signup module is disabled and in-app purchases are
        // configured. If either is false, the row is hidden.
        amsSettingsValue.setMyOrdersEnabled(loginDisabled && iapConfigured)
        binding.settingsView.createSettingsUi(amsSettingsValue)
    }

    /**
     * Opens the system notification settings page for this app's package. It is started from the
     * given context, not through the fragment.
     */
    private fun openAppNotificationSettings(context: Context) {
        val intent = Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
        context.startActivity(intent)
    }

    override fun onChatClicked() {
        PremiumAccessHelper.handlePremiumAccess(
            fragment = this,
            moduleType = "chat",
            settingsData = data,
            onAccessGranted = SettingsComposeCallback(this, 3)::invoke
        )
    }

    override fun onMultiSiteClicked() {
        val fragment = MultiSiteFragment()
        val args = Bundle()
        // The multisite screen is opened as a pushed screen and not as a start or bottom-tab
        // screen.
        args.putBoolean(API.FROM_BOTTOM, false)
        args.putBoolean(API.FROM_START, false)
        fragment.arguments = args
        addFragment(fragment)
    }

    override fun onDeleteAccountClicked() {

    }

    override fun onTermsConditionsClicked() {
        val fragment = SimpleWebViewFragment()
        val args = Bundle()
        args.putString(
            "url",
            data?.getGeneral1()?.getWebsite_terms_conditions_page_url()!!
        )
        fragment.arguments = args
        addFragment(fragment)
    }

    override fun onAppearanceClicked() {
        gateSettingsAccess("appearance", SettingsComposeCallback(this, 2)::invoke)
    }

    /**
     * Shows a bottom-sheet dialog with a close button. A null cancel title is passed on as the
     * negative button text unchanged.
     */
    private fun showCustomPopup(
        title: String, message: String?,
        actionButtonTitle: String,
        cancelButtonTitle: String?,
        onPositiveClick: (() -> Unit)? = null,
    ) {
        try {
            val fragment = BottomSheetCommonFragment()
            val args = Bundle()
            args.apply {
                putString("bottom_sheet", "custom_popup")
            }
            fragment.arguments = args
            var bottomSheetModel = BottomSheetModel()
            bottomSheetModel.dialogTitle = title
            bottomSheetModel.dialogDescription = message
            bottomSheetModel.showCrossButton = true
            bottomSheetModel.positiveButtonText = actionButtonTitle
            bottomSheetModel.negativeButtonText = cancelButtonTitle
            fragment.setConfig(bottomSheetModel)
            // The listener is attached after show(). The buttons only respond to user taps, so
            // they already have it when pressed.
            fragment.show(requireActivity().supportFragmentManager, fragment.tag)

            fragment.setListener(object : BottomSheetDualButtonListener {
                override fun onNegativeButtonClick() {
                    fragment.dismiss()
                }

                override fun onPositiveButtonClick() {
                    fragment.dismiss()
                    // The sheet is dismissed before the positive callback runs, so any screen that
                    // the callback opens is not hidden under the sheet.
                    onPositiveClick?.invoke()
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
            // If building or showing the sheet throws, the message is shown as a short toast
            // instead, or an empty toast if the message is null.
            Toast.makeText(requireContext(), message ?: "", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOfflineModeClicked(isEnabled: Boolean) {
        // The toggle value is captured in the deferred call now and applied only if access is
        // granted.
        gateSettingsAccess("offline_mode", PremiumDeferredCall(1, isEnabled, this)::invoke)
    }

    override fun onLanguageClicked() {
        gateSettingsAccess("language", SettingsComposeCallback(this, 0)::invoke)
    }

    override fun onPushNotificationClicked() {
        // Opens the system page only when push notifications are enabled in the app configuration
        // (value 1); otherwise the tap does nothing.
        if (API.isPushNotificationEnable() == 1) {
            openAppNotificationSettings(requireContext())
        }
    }

    override fun onRestorePurchaseClicked() {
        super.onRestorePurchaseClicked()
        // The result of restoring purchases is routed back through a FragmentResultRouter built
        // from this fragment.
        PremiumAccessHelper.restorePurchases(
            context = requireContext(),
            onRestoreComplete = FragmentResultRouter(this, 16)::invoke
        )
    }

    override fun onMyOrdersClicked() {
        addFragment(MyOrdersFragment())
    }

    override fun onLeftButtonClicked(leftButton: AMSTitleBar.LeftButtonType) {
        this.leftButton = leftButton
        // Stores the pressed button first, so the deferred handler acts on this press and not on
        // an earlier one.
        FragmentSupplier(this, 6).invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads the settings response once per view creation; onResume and the click handlers use
        // this copy.
        data = APIData.getInstance().getSettingsData(requireContext())
        var title = getString(R.string.settings)
        var titleBarLeftButton = AMSTitleBar.LeftButtonType.BACK
        val args = arguments
        try {
            // Without a FROM_BOTTOM argument the title bar keeps its Back button. When the screen
            // is opened from the bottom bar, it shows Menu if the activity has the menu enabled
            // and no button otherwise.
            if (args != null && args.containsKey(API.FROM_BOTTOM)) {
                fromBottom = args.getBoolean(API.FROM_BOTTOM)
                if (fromBottom) {
                    titleBarLeftButton = if ((requireActivity() as HomeActivity).isMenuEnabled) {
                        AMSTitleBar.LeftButtonType.MENU
                    } else {
                        AMSTitleBar.LeftButtonType.NONE
                    }
                }
            }

            // The title is only read when the title bar setup above went through
            try {
                if (args != null && args.containsKey(API.POST_TITLE)) {
                    args.getString(API.POST_TITLE)?.let { title = it }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {

        }

        var isLanguageSelectionEnabled = false
        var chatlinkTextValue = getString(R.string.chat_option_title)
        var isChatEnable = false
        var languageText = ""

        try {
            // The chat and language rows depend on subscription add-ons being present. If billing
            // data is null, both stay disabled and the language text stays empty.
            data?.getBilling()?.getSubscription_add_ons()?.let { subscriptionAddOns ->
                val chatModule = subscriptionAddOns.getCustomer_support_modules()
                if (chatModule?.getStatus() == 1) {
                    if (chatModule.getChatSetting()?.getShowChatLinkInSettings() == 1) {

                        // Chat is enabled when at least one module in the list has status 1. A
                        // null or empty list gives false.
                        isChatEnable = chatModule.getData()
                            ?.any {
                                it.getModule_status() == 1
                            } == true
                        val chatLinkText =
                            chatModule.getChatSetting()?.getChatLinkTextInSettings() ?: ""
                        if (chatLinkText.isNotEmpty()) {
                            chatlinkTextValue = chatLinkText
                            chatTitle = chatLinkText
                        }
                    }
                }

                // The language row needs both the app-level language flag and
                // enable_language_selection equal to 1.
                if (APIData.getInstance().isLanguageEnabled(requireContext())) {
                    val enableLanguageSelection =
                        (data?.getGeneral1()?.getEnable_language_selection() == 1)
                    isLanguageSelectionEnabled = enableLanguageSelection
                    if (enableLanguageSelection) {
                        var languageName =
                            CMSSharePreferences.getStringSharedPreferences(
                                "languageName", requireContext()
                            )
                        var defaultLanguageName =
                            CMSSharePreferences.getStringSharedPreferences(
                                "defLanguageName", requireContext()
                            )
                        var selectedLanguageTitle =
                            CMSSharePreferences.getStringSharedPreferences(
                                "languageTitle", requireContext()
                            )

                        var defaultLanguageTitle =
                            CMSSharePreferences.getStringSharedPreferences(
                                "defLanguageTitle", requireContext()
                            )

                        // A stored value of "0" is treated as no value. In this branch no language
                        // was chosen, so the label falls back to the default language.
                        if (languageName == "0") {
                            if (defaultLanguageName == "0") {
                                // Example: if getLanguageName() returns "Deutsch" and no default
                                // title is stored, the label becomes "Deutsch". If it returns "",
                                // the stored default title is used, or API.languageAPI when that
                                // is also "0".
                                defaultLanguageName = getLanguageName()

                                if (defaultLanguageName != "") {
                                    defaultLanguageTitle =
                                        CMSSharePreferences
                                            .getStringSharedPreferences(
                                                "defLanguageTitle",
                                                requireContext()
                                            )
                                    if (defaultLanguageTitle == "0") {
                                        defaultLanguageTitle = defaultLanguageName
                                    }
                                } else if (defaultLanguageTitle == "0") {
                                    defaultLanguageTitle = API.languageAPI
                                }
                            } else {
                                if (defaultLanguageTitle != "0") {
                                    defaultLanguageName = defaultLanguageTitle
                                }
                                defaultLanguageTitle = defaultLanguageName
                            }

                            languageText = defaultLanguageTitle
                        } else {
                            // A language was chosen, so its stored title is preferred and its name
                            // is used when no title is stored.
                            languageText = if (selectedLanguageTitle != "0") {
                                selectedLanguageTitle
                            } else {
                                languageName
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var subscriptionPlan = false
        var multisiteFeature = false
        data?.getBilling()?.getSubscription_add_ons()?.let {
            subscriptionPlan =
                it.getMultisite_support_feature()?.getStatus() == 1
            val stores = it.getMultisite_support_feature()?.getData()
                ?.getMultisite_connected_stores()
            // Multisite appears only with the feature active and more than one connected store.
            // Example: two stores enable the row; one store or none leaves it hidden.
            multisiteFeature = subscriptionPlan && stores != null && !stores.isEmpty() && stores.size > 1
        }

        amsSettingsValue.setSettingsListener(this)
        amsSettingsValue.setTitleBarLeftButton(titleBarLeftButton)
        amsSettingsValue.setTitleHeading(title)
        // The version text is built from the app code constant, not read from the package manager.
        amsSettingsValue.setVersion("Version " + API.APP_CODE_VERSION)
        // The offline-mode row is shown by the server setting. Its toggle reflects the locally
        // saved choice.
        amsSettingsValue.setOfflineModeEnabled(ViewUtils.isEnabled(data?.getGeneral1()?.getEnable_offline_mode()))
        amsSettingsValue.setOfflineModeToggleChecked(AMSCustomColorUtils.isOfflineModeEnabled(requireContext()))
        amsSettingsValue.setNotificationsEnabled(API.isPushNotificationEnable() == 1)
        amsSettingsValue.setNotificationsToggleChecked(
            NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        )
        amsSettingsValue.setChatEnabled(isChatEnable)
        amsSettingsValue.setChatLabel(chatlinkTextValue)
        amsSettingsValue.setTncEnabled(
            !data?.getGeneral1()?.getWebsite_terms_conditions_page_url().isNullOrEmpty()
        )
        amsSettingsValue.setLanguageEnabled(isLanguageSelectionEnabled)
        amsSettingsValue.setLanguageText(languageText)
        amsSettingsValue.setMultisiteEnabled(multisiteFeature)
        amsSettingsValue.setMergeAppLabel(getString(R.string.merge_with_an_app))
        // Merge-app and currency rows are given empty values, and currency is hidden.
        amsSettingsValue.setMergeAppName("")
        amsSettingsValue.setShowCurrency(false)
        amsSettingsValue.setCurrencyValue("")
        // Appearance is always listed; gateSettingsAccess decides at tap time whether it opens.
        amsSettingsValue.setAppearanceEnabled(true)
        val loginDisabled = data?.getGeneral1()?.getLogin_settings()?.getDisable_login_signup_module() == 1
        val iapConfigured = PremiumAccessHelper.isIapConfigured(data)
        amsSettingsValue.setRestorePurchaseEnabled(iapConfigured)
        amsSettingsValue.setMyOrdersEnabled(loginDisabled && iapConfigured)
        amsSettingsValue.setMyOrdersLabel(getString(R.string.my_orders))
        amsSettingsValue.setPushNotificationsLabel(getString(R.string.settings_option_push_notification))
        amsSettingsValue.setOfflineModeLabel(getString(R.string.offline_mode))
        amsSettingsValue.setNotificationsLabel(getString(R.string.notification))
        amsSettingsValue.setCurrencyLabel("")
        amsSettingsValue.setLanguageLabel(getString(R.string.settings_option_title))
        amsSettingsValue.setTncLabel(getString(R.string.settings_option_tnc))
        // Builds the UI only after every value above is set; onResume later rebuilds it with
        // refreshed values.
        binding.settingsView.createSettingsUi(amsSettingsValue)
    }

    /**
     * Runs only when the chat module has status 1 and the chat link is set to show in settings. In
     * that case it hides the activity's floating chat icon if any chat module is active and shows
     * it otherwise. In every other case it leaves the icon unchanged.
     */
    fun toggleFloatingChatIcon() {
        data?.getBilling()?.getSubscription_add_ons()?.let { subscriptionAddOns ->
            val chatModule = subscriptionAddOns.getCustomer_support_modules()
            if (chatModule?.getStatus() == 1) {
                if (chatModule.getChatSetting()?.getShowChatLinkInSettings() == 1) {

                    val isChatEnabled = chatModule.getData()
                        ?.any {
                            it.getModule_status() == 1
                        } == true
                    if (isChatEnabled) {
                        (requireActivity() as HomeActivity).hideChatIcon()
                    } else {
                        (requireActivity() as HomeActivity).showChatIcon()
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun languageNavigation(fragment: SettingsFragmentCompose): Any {
            fragment.addFragment(LanguageComposeFragment())
            return Unit
        }

        @JvmStatic
        fun restorePurchaseNavigation(fragment: SettingsFragmentCompose): Any {
            // Starts the restore flow again, including the super call and a new result router.
            fragment.onRestorePurchaseClicked()
            return Unit
        }

        @JvmStatic
        fun appearanceNavigation(fragment: SettingsFragmentCompose): Any {
            fragment.addFragment(AppearanceFragment())
            return Unit
        }

        @JvmStatic
        fun chatNavigation(fragment: SettingsFragmentCompose): Any = with(fragment) {
            val chatFragment = CustomChatFragment()
            val bundle = Bundle()
            bundle.putBoolean(API.FROM_BOTTOM, false)
            if (chatTitle.isNotEmpty()) {
                bundle.putString(API.POST_TITLE, chatTitle)
            }
            chatFragment.arguments = bundle
            addFragment(chatFragment)
        }

        /** Saves the offline-mode choice, then hands the activity the stored state, not just the toggle. */
        @JvmStatic
        fun runDeferredToggle(isEnabled: Boolean, fragment: SettingsFragmentCompose): Any = with(fragment) {
            AMSCustomColorUtils.saveOfflineModeSelection(isEnabled, requireContext())
            (requireActivity() as HomeActivity).changeNetworkStatus(
                AMSCustomColorUtils.isOfflineModeEnabled(
                    requireContext()
                )
            )
        }

        @JvmStatic
        fun restorePurchaseResult(fragment: SettingsFragmentCompose, restored: Int): Any = with(fragment) {
            // A result of 0 means nothing was restored. That popup offers OK and Cancel, and OK
            // runs a follow-up callback. Any other value shows a success popup with only a Done
            // button.
            if (restored == 0) {
                showCustomPopup(
                    getString(R.string.restore_purchase_nothing_title),
                    getString(R.string.restore_purchase_nothing_msg),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    SettingsComposeCallback(this, 1)::invoke
                )
            } else {
                showCustomPopup(
                    getString(R.string.restore_purchase_success_title),
                    getString(R.string.restore_purchase_success_msg),
                    getString(R.string.done),
                    null
                )
            }
        }

        @JvmStatic
        fun handleTitleBarAction(fragment: SettingsFragmentCompose): Any {
            // Passes the button stored by onLeftButtonClicked, so the title-bar action matches the
            // last press.
            fragment.leftButtonHandle(fragment.leftButton, fragment)
            return Unit
        }
    }
}
