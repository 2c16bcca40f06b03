/*
 * Decides where the app goes after launch, using the settings JSON stored in shared preferences.
 * onViewCreated parses the settings, applies the theme colours and reads the consent flag, then
 * stores both for later use. Next it runs a premium-access gate for "app_launch". Once access is
 * granted, routeLaunchAfterPremium chooses a destination: the multisite store picker, a default
 * parent store, the consent form, login, or HomeActivity. The pending fields and the granted flag
 * let the whole flow run again when the activity-scoped view model asks for a retry.
 */
package com.obvomex.app826201.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.obvomex.app826201.MainApplication
import com.obvomex.app826201.R
import com.obvomex.app826201.base.AppDatabase
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.base.utils.ViewUtils
import com.obvomex.app826201.databinding.FragmentLaunchScreenBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.response.settingsResponse.MultisiteConnectedStores
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import com.obvomex.app826201.premium.PremiumAccessHelper
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.HomeActivity
import com.obvomex.app826201.ui.viewmodel.ProfileSharedViewModel
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchFragment : BaseFragment<SplashViewModel, FragmentLaunchScreenBinding, SplashRepository>()  {
    /**
     * Settings parsed in onViewCreated, kept so a premium-gate retry can run the launch flow again
     * without reading preferences a second time.
     */
    private var pendingLaunchData: SettingsResponse? = null
    /**
     * Consent value that is passed on to skipMultiSite. Despite its name, it holds the stored
     * "consentData" string, possibly forced to "0", and not the settings JSON.
     */
    private var pendingLaunchSettingsString: String? = null
    /**
     * Set once the premium gate has granted access, so a later runLaunchFlowWithPremiumGate call
     * skips the gate. It is reset to false before each retry.
     */
    private var isAppLaunchPremiumGranted: Boolean = false

    /**
     * Shared with the host activity, so a retry request raised elsewhere in the activity reaches
     * this fragment.
     */
    private val profileSharedViewModel: ProfileSharedViewModel by activityViewModels()

    override fun getViewModel(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLaunchScreenBinding =
            FragmentLaunchScreenBinding.inflate(inflater,container,false)

    override fun getFragmentRepository(): SplashRepository =
            SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Handle the back button event
        activity?.onBackPressedDispatcher?.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        requireActivity().finishAffinity()
                    } catch (e: Exception) {
                        AMSUtils.showException(e)
                    }
                }
            })
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {

            // Any failure from here on is caught below and only reported. This includes missing or
            // malformed settings, which make the field accesses throw. In that case no routing
            // happens.
            val settingsString = CMSSharePreferences.getStringSharedPreferences(
                "settingsData",requireContext()
            )
            val data = Gson().fromJson(settingsString, SettingsResponse::class.java)

            AMSCustomColorUtils.updateColorTheme(data,requireContext())

            // Holds the stored consent state. skipMultiSite treats only "1" as already accepted.
            var clientConsentFormBoolean =
                CMSSharePreferences.getStringSharedPreferences(
                    "consentData",requireContext()
                )
            // When a parent store asks to be shown on every launch, the consent value is forced to
            // "0". skipMultiSite then shows the consent form again, even if it was accepted
            // before.
            if (data.billing != null) {
                if (data.billing.subscription_add_ons != null) {
                    if (data.billing.subscription_add_ons.multisite_support_feature != null) {
                        if (data.billing.subscription_add_ons.multisite_support_feature.data != null) {
                            if (data.billing.subscription_add_ons.multisite_support_feature.data.multisite_connected_stores != null) {
                                if (checkEveryLaunch(data.billing.subscription_add_ons.multisite_support_feature.data.multisite_connected_stores.toList()))
                                    clientConsentFormBoolean = "0"
                            }
                        }
                    }
                }
            }

            pendingLaunchData = data
            pendingLaunchSettingsString = clientConsentFormBoolean

            // Observed with the view lifecycle owner, so the observer is dropped when the view is
            // destroyed and added again when the view is recreated.
            profileSharedViewModel.retryAppLaunchPremiumGate.observe(viewLifecycleOwner, LaunchCallback(this, 1)::invoke)

            runLaunchFlowWithPremiumGate(data, clientConsentFormBoolean)
        } catch (e: Exception) {
            AMSUtils.showException(e)
        }
    }

    // Each launch
    private fun checkEveryLaunch(data: List<MultisiteConnectedStores>): Boolean {
        var results = false
        if (data.size > 1) {
            for (item in data) {
                if (item.is_parent == 1) {
                    if (item.showOnEveryLaunch == 1)
                        results = true
                }
            }
        }
        return results
    }
    // First launch only
    private fun checkFirstLaunch(data: List<MultisiteConnectedStores>): Boolean {
        var results = false
        if (data.size > 1) {
            for (item in data) {
                if (item.is_parent == 1) {
                    if (item.showOnFirstLaunch == 1)
                        results = true
                }
            }
        }
        return results
    }

    // Client id of the only store matching the given country, or null if none or several match
    private fun checkList(data: List<MultisiteConnectedStores>, local: String): String? {
        var count = 0
        var clientId: String? = ""
        if (data.size > 1) {
            for (item in data) {
                if (local.equals(item.country_iso, ignoreCase = true)) {
                    count++
                    clientId = item.client_id
                }
            }
        } else if (data.size == 1) {
            clientId = data[0].client_id
            count = 1
        }
        return if (count != 1) null else clientId
    }

    /**
     * The gate callback posts to the main looper and checks isAdded again. This is because by the
     * time the posted block runs, the fragment may have been removed and would have no context to
     * route with.
     */
    private fun runLaunchFlowWithPremiumGate(data: SettingsResponse, settingsString: String) {
        if (!isAppLaunchPremiumGranted) {
            PremiumAccessHelper.handlePremiumAccess(
                this,
                "app_launch",
                data,
                exitAppOnCancel = true,
                onAccessGranted = {
                    isAppLaunchPremiumGranted = true
                    Handler(Looper.getMainLooper()).post {
                        if (isAdded) routeLaunchAfterPremium(data, settingsString)
                    }
                }
            )
            // Routing is left entirely to onAccessGranted. If access is never granted, this
            // fragment does not route; exitAppOnCancel is passed as true.
            return
        }
        routeLaunchAfterPremium(data, settingsString)
    }

    /**
     * Branches are checked in order. First, showOnEveryLaunch opens the picker. Second, a
     * first-launch store whose "multisite" flag counts as not visited opens the picker. Third, a
     * first-launch store where the picker was visited but no store was selected opens the first
     * parent store. Every other case, including when multisite is turned off, goes to
     * skipMultiSite.
     */
    private fun routeLaunchAfterPremium(data: SettingsResponse, settingsString: String?) {
        if (!isAdded) return
        try {
            if (data.billing != null) {
                // Multisite support
                if (data.billing.subscription_add_ons?.multisite_support_feature?.status != null && !AMSUtils.isFromMultiSite()) {
                    if (data.billing.subscription_add_ons.multisite_support_feature.status == 1) {
                        if (data.billing.subscription_add_ons.multisite_support_feature.data != null &&
                            data.billing.subscription_add_ons.multisite_support_feature.data.multisite_connected_stores != null &&
                            data.billing.subscription_add_ons.multisite_support_feature.data.multisite_connected_stores.isNotEmpty() &&
                            checkEveryLaunch(data.billing.subscription_add_ons.multisite_support_feature.data.multisite_connected_stores.toList())
                        ) multisiteFragment()
                        else {
                            if (data.billing.subscription_add_ons.multisite_support_feature.data != null &&
                                data.billing.subscription_add_ons.multisite_support_feature.data.multisite_connected_stores != null &&
                                data.billing.subscription_add_ons.multisite_support_feature.data.multisite_connected_stores.isNotEmpty()
                            ) {
                                if (checkFirstLaunch(data.billing.subscription_add_ons.multisite_support_feature.data.multisite_connected_stores.toList()) &&
                                    ViewUtils.isNotVisited(
                                        CMSSharePreferences.getBoolean(
                                            requireContext(), "multisite"
                                        )
                                    )
                                ) {
                                    multisiteFragment()
                                } else if (checkFirstLaunch(data.billing.subscription_add_ons.multisite_support_feature.data.multisite_connected_stores.toList()) &&
                                    ViewUtils.isVisited(
                                        CMSSharePreferences.getBoolean(
                                            requireContext(), "multisite"
                                        )
                                    ) &&
                                    ViewUtils.isNotVisited(
                                        CMSSharePreferences.getBoolean(
                                            requireContext(), "multisite_selected"
                                        )
                                    )
                                ) {
                                    // Reaching this branch means checkFirstLaunch returned true,
                                    // so at least one parent exists and storeList[0] is present.
                                    // Only the first parent in list order is used.
                                    val storeList: MutableList<MultisiteConnectedStores> = ArrayList()
                                    for (item in data.billing.subscription_add_ons.multisite_support_feature.data.multisite_connected_stores) {
                                        if (item.is_parent == 1) {
                                            storeList.add(item)
                                        }
                                    }
                                    val clientId: String = storeList[0].client_id ?: ""
                                    val secretId: String = storeList[0].secret ?: ""
                                    val name: String = storeList[0].app_name ?: ""
                                    openMultiSiteDefault(clientId, secretId, name)
                                } else {
                                    skipMultiSite(data, settingsString)
                                }
                            } else {
                                skipMultiSite(data, settingsString)
                            }
                        }
                    } else {
                        skipMultiSite(data, settingsString)
                    }
                } else {
                    skipMultiSite(data, settingsString)
                }
            } else {
                skipMultiSite(data, settingsString)
            }
        } catch (e: Exception) {
            AMSUtils.showException(e)
        }
    }


    /**
     * Exceptions here are only printed and not shown, so a failure leaves the launch screen on
     * display.
     */
    private fun skipMultiSite(data: SettingsResponse, settingsString: String?){
        try {
            // An enabled consent form with form_bool == 1, not yet accepted ("consentData" "1"),
            // takes precedence over login and home. The return stops any further routing.
            if(data.billing?.subscription_add_ons?.consent_form_feature != null)
            {
                if(data.billing.subscription_add_ons.consent_form_feature.status == 1)
                {
                    if(data.billing.subscription_add_ons.consent_form_feature.data != null)
                    {
                        if(data.billing.subscription_add_ons.consent_form_feature.data.form_bool == 1 && settingsString != "1")
                        {
                            if(isAdded) addFragment(ConsentFragment())
                            return
                        }
                    }
                }
            }
            // The login screen appears only when the login module is not disabled, the user is not
            // logged in, and either login is set as the first screen or guest browsing is
            // disallowed (guest_browsing_allowed_bool == 0). All other cases open HomeActivity.
            if (!ViewUtils.isEnabled(data.general1?.login_settings?.disable_login_signup_module) &&
                !CMSSharePreferences.getBoolean(requireContext(), "isLoggedIn")) {
                if ((data.general1?.login_settings?.is_login_first_screen==1)
                    || (data.general1?.login_settings?.guest_browsing_allowed_bool==0)) {
                    if(isAdded) {
                        addFragment(LoginFragment())
                    }
                } else if (activity != null && isAdded) {
                    val mainIntent = Intent(requireActivity(), HomeActivity::class.java)
                    // CLEAR_TASK together with NEW_TASK starts HomeActivity as the root of a fresh
                    // task, so back from home cannot return to this launch flow. The finish call
                    // also ends the current activity.
                    mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(mainIntent)
                    requireActivity().finish()
                }
            } else if (activity != null && isAdded) {
                val mainIntent = Intent(requireActivity(), HomeActivity::class.java)
                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(mainIntent)
                requireActivity().finish()
            }
        }catch (e: Exception)  {
            e.printStackTrace()
        }
    }

    /**
     * The API.FROM_START argument tells MultiSiteFragment it was opened from app launch, rather
     * than from inside the app.
     */
    private fun multisiteFragment(){
        try {
            if (isAdded) {
                val multiSiteFragment: Fragment = MultiSiteFragment()
                val bundle = Bundle()
                bundle.putBoolean(API.FROM_START, true)
                multiSiteFragment.arguments = bundle
                addFragment(multiSiteFragment)
            }
        }
        catch (e: Exception)  {
            AMSUtils.showException(e)
        }
    }

    /**
     * Switches the app to the selected store's credentials and then restarts loading through
     * SplashFragment. Without internet it only shows the localised check_internet message and
     * changes nothing.
     */
    private fun openMultiSiteDefault(clientID: String, clientSecret: String, name: String?) {
        if (AMSUtils.checkForInternet(requireContext())) {
            try {
                CMSSharePreferences.saveStringSharedPreferences(
                    clientID,
                    "client_id",
                    requireContext()
                )
                CMSSharePreferences.saveStringSharedPreferences(
                    clientSecret, "client_secret", requireContext()
                )
                CMSSharePreferences.saveStringSharedPreferences(
                    "1",
                    "multiSite", requireContext()
                )
                CMSSharePreferences.saveStringSharedPreferences(
                    name ?: "", "MergeAppName",requireContext()
                )

                // The stored master token and the in-memory token are cleared because they belong
                // to the previous client. The next API session then has to obtain a new token
                // using the new client id and secret.
                val encryptedSharedPrefs = (requireActivity().applicationContext as MainApplication).getEncryptedSharedPrefs()
                encryptedSharedPrefs.remove("masterToken")
                API.setAmsMasterToken("")

                // Marking the store as selected stops the default-store branch of
                // routeLaunchAfterPremium from matching again.
                CMSSharePreferences.saveBoolean(
                    requireContext(),
                    "multisite_selected",
                    true
                )
                API.setAMS_CLIENT_ID(clientID)
                API.setAMS_CLIENT_SECRET(clientSecret)
                AMSUtils.setFromMultiSite(true)

                if (AMSCustomColorUtils.isOfflineMode()) {
                    // The table clear runs on the IO dispatcher without being awaited. It can
                    // therefore still be running when SplashFragment is added below.
                    CoroutineScope(Dispatchers.IO).launch {
                        AppDatabase.getDatabase(requireContext()).clearAllTables()
                    }
                }

                // Removing the cached settings makes SplashFragment load settings for the newly
                // selected client instead of reusing the old ones.
                APIData.getInstance().removeSettingsData(requireContext())
                if (isAdded) addFragment(SplashFragment())
            } catch (e: Exception) {
                AMSUtils.showException(e)
            }
        } else {
            AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.check_internet), LaunchCallback(this, 0)::invoke)
        }
    }

    private fun splashFragment() {
        CMSSharePreferences.saveStringSharedPreferences(
            "1",
            "multiSite", requireContext()
        )
        try {
            if (isAdded) addFragment(SplashFragment())
        } catch (e: Exception) {
            AMSUtils.showException(e)
        }
    }

    companion object {
        @JvmStatic
        fun onLaunchStateChanged(fragment: LaunchFragment, it: Boolean?): Any {
            with(fragment) {
                if (it == true && isAdded) {
                    profileSharedViewModel.consumeRetryAppLaunchPremiumGate()
                    isAppLaunchPremiumGranted = false
                    val d = pendingLaunchData ?: return Unit
                    val s = pendingLaunchSettingsString ?: return Unit
                    runLaunchFlowWithPremiumGate(d, s)
                }
            }
            return Unit
        }

        @JvmStatic
        fun onLaunchMessage(fragment: LaunchFragment, staticMessage: String): Any = with(fragment) {
            Toast.makeText(requireContext(),staticMessage,Toast.LENGTH_SHORT).show()
        }
    }
}
