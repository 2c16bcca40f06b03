/*
 * Stores are read into stores once, when the view is created. onSiteSelected looks the picked
 * client id up in that same list, so the list given to the merge view and stores must stay in
 * step. A pick first checks the connection. It then writes the store's credentials to shared
 * preferences and to API's in-memory fields, drops the old master token and cached settings, and
 * starts EmptyActivity.
 */
package com.obvomex.app826201.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.obvomex.app826201.MainApplication
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.AMSCustomColorUtils
import com.obvomex.app826201.base.utils.AMSUtils
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.databinding.FragmentMultiSiteBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.network.response.settingsResponse.MultisiteConnectedStores
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.EmptyActivity
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The stores connected in the settings. Picking one switches the app to that store's client
 * credentials and starts it again from the splash, which loads that store's settings.
 */
class MultiSiteFragment : BaseFragment<SplashViewModel, FragmentMultiSiteBinding, SplashRepository>(),
    AMSTitleBarListener {

    /**
     * Empty until onViewCreated fills it, and stays empty when the settings have no multisite
     * stores.
     */
    private var stores: List<MultisiteConnectedStores> = emptyList()
    /**
     * Starts as BACK; only a true FROM_START argument turns it to NONE.
     */
    private var leftButton = AMSTitleBar.LeftButtonType.BACK

    override fun getViewModel() = SplashViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMultiSiteBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The launch screen shows a first-launch picker only until it has been visited.
        CMSSharePreferences.saveBoolean(requireContext(), "multisite", true)
        // At start-up there is no screen to go back to.
        if (arguments?.getBoolean(API.FROM_START) == true) leftButton = AMSTitleBar.LeftButtonType.NONE
        // A missing level anywhere in this settings chain gives an empty list.
        stores = APIData.getInstance().getSettingsData(requireContext())?.getBilling()?.getSubscription_add_ons()
            ?.getMultisite_support_feature()?.getData()?.getMultisite_connected_stores().orEmpty()
        binding.titleBar.setLeftButton(leftButton)
        binding.titleBar.setTitleBarHeading(getString(R.string.merge_with_an_app))
        binding.titleBar.setTitleBarListener(this)
        // A null name or client id is passed as an empty string. If two stores share a client id,
        // onSiteSelected always resolves to the first of them.
        binding.mergeView.createMergeView(
            stores.map { (it.app_name ?: "") to (it.client_id ?: "") },
            FragmentResultRouter(this, 6)::invoke
        )
    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        leftButtonHandle(leftButton, this)
    }

    companion object {
        /** Saves the store's credentials the way the launch screen's default store does, then restarts. */
        @JvmStatic
        fun onSiteSelected(fragment: MultiSiteFragment, clientId: String): Any = with(fragment) {
            val context = requireContext()
            // Without a connection nothing is written, so the current store's credentials and
            // settings stay as they were.
            if (!AMSUtils.checkForInternet(context)) {
                Toast.makeText(context, getString(R.string.check_internet), Toast.LENGTH_SHORT).show()
                return@with
            }
            // first expects a match and throws NoSuchElementException otherwise; the ids offered
            // come from this same list.
            val store = stores.first { it.client_id == clientId }
            CMSSharePreferences.saveStringSharedPreferences(clientId, "client_id", context)
            CMSSharePreferences.saveStringSharedPreferences(store.secret ?: "", "client_secret", context)
            // The string key multiSite and the boolean key multisite_selected are separate from
            // the multisite flag saved in onViewCreated.
            CMSSharePreferences.saveStringSharedPreferences("1", "multiSite", context)
            CMSSharePreferences.saveStringSharedPreferences(store.app_name ?: "", "MergeAppName", context)
            (context.applicationContext as MainApplication).getEncryptedSharedPrefs().remove("masterToken")
            // The previous store's master token is removed from the encrypted preferences and from
            // memory, so no token of that store is reused after the restart.
            API.setAmsMasterToken("")
            CMSSharePreferences.saveBoolean(context, "multisite_selected", true)
            API.setAMS_CLIENT_ID(clientId)
            API.setAMS_CLIENT_SECRET(store.secret ?: "")
            AMSUtils.setFromMultiSite(true)
            // The database clear runs on Dispatchers.IO in a new scope not tied to this fragment.
            // EmptyActivity is started without waiting for it.
            if (AMSCustomColorUtils.isOfflineMode()) {
                val db = database
                CoroutineScope(Dispatchers.IO).launch { db.clearAllTables() }
            }
            APIData.getInstance().removeSettingsData(context)
            startActivity(Intent(context, EmptyActivity::class.java))
        }
    }
}
