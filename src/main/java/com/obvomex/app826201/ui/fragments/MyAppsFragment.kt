/*
 * Shows the signed-in admin's apps as a Compose list backed by AdminViewModel's paging data, with
 * a logout button below. A search from the title bar sets AdminViewModel.search and refreshes the
 * list from its first page. Picking an app stores its credentials, drops the cached master token
 * and settings, and restarts MainActivity in a fresh task. A successful logout response and a
 * refused admin token both end in signOut, which clears the admin token and puts
 * GettingStartedFragment back.
 */
package com.obvomex.app826201.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import com.obvomex.app826201.MainActivity
import com.obvomex.app826201.MainApplication
import com.obvomex.app826201.R
import com.obvomex.app826201.base.BaseFragment
import com.obvomex.app826201.base.utils.CMSSharePreferences
import com.obvomex.app826201.databinding.FragmentMyAppsBinding
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.APIData
import com.obvomex.app826201.network.AdminInterface
import com.obvomex.app826201.network.ApiInterface
import com.obvomex.app826201.repository.SplashRepository
import com.obvomex.app826201.ui.activities.AuthActivity
import com.obvomex.app826201.ui.listener.AllAppsListener
import com.obvomex.app826201.ui.viewmodel.AdminViewModel
import com.obvomex.app826201.ui.viewmodel.SplashViewModel
import com.obvomex.baselibrary.myapp.AMSAllAppValue
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import retrofit2.Response

/**
 * Demo builds: the signed-in admin's apps, 20 a page, searched by name from the title bar. Picking
 * one keeps its client id and secret and starts the app from its splash; logout returns to
 * getting started.
 */
class MyAppsFragment : BaseFragment<SplashViewModel, FragmentMyAppsBinding, SplashRepository>(),
    AllAppsListener, AMSTitleBarListener {

    /**
     * Fragment-scoped. The factory builds the model on the admin API, so each new fragment
     * instance gets its own model.
     */
    private val adminViewModel: AdminViewModel by viewModels {
        viewModelFactory { initializer { AdminViewModel(remoteDataSource.buildApi(AdminInterface::class.java)) } }
    }
    /**
     * Assigned from inside the composition, so it is null until the Compose content first runs;
     * refreshApps does nothing before then.
     */
    private var apps: LazyPagingItems<AMSAllAppValue>? = null

    override fun getViewModel() = SplashViewModel::class.java

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMyAppsBinding.inflate(inflater, container, false)

    override fun getFragmentRepository() = SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After super, the activity's all-apps control is shown again; the cast requires
        // AuthActivity as the host.
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AuthActivity).displayAllApps()
        binding.titleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
        binding.titleBar.setCenterType(AMSTitleBar.CenterType.SEARCH)
        binding.titleBar.setTitleBarListener(this)
        // Registers this fragment as the model's AllAppsListener, the path through which
        // onLoginError arrives.
        adminViewModel.setAllAppsListener(this)
        adminViewModel.getLogoutService().observe(viewLifecycleOwner, FragmentResultRouter(this, 7)::invoke)
        binding.composeView.setContent {
            // Every recomposition reassigns apps to the current LazyPagingItems, so refresh always
            // targets the list on screen.
            val list = adminViewModel.listData.collectAsLazyPagingItems().also { apps = it }
            Column(Modifier.fillMaxSize()) {
                LazyColumn(Modifier.weight(1f)) {
                    // A null entry, a placeholder not yet loaded, draws nothing.
                    items(list.itemCount) { index ->
                        val app = list[index] ?: return@items
                        Row(
                            Modifier.fillMaxWidth().clickable { openApp(app) }.padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            AsyncImage(app.appIcon, null, Modifier.size(48.dp))
                            Text(app.appName.orEmpty(), Modifier.padding(start = 16.dp), fontSize = 16.sp)
                        }
                    }
                }
                // The button only starts the logout request; leaving this screen waits for
                // handleLogoutResponse.
                Button({ adminViewModel.logoutService() }, Modifier.fillMaxWidth().padding(16.dp)) {
                    Text(stringResource(R.string.logout))
                }
            }
        }
    }

    /** Loads the list again from its first page (the all-apps icon's tap). */
    fun refreshApps() {
        apps?.refresh()
    }

    override fun onSearchFinished(query: String) {
        // Trimmed, so a query of only spaces searches the same as clearing the search.
        adminViewModel.search = query.trim()
        refreshApps()
    }

    /**
     * Clearing is a search for the empty string, which reloads the unfiltered list.
     */
    override fun onSearchClearClicked() = onSearchFinished("")

    /**
     * The left button is set to NONE, so there is nothing to handle.
     */
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {}

    /** The admin token was refused: the admin signs in again. */
    override fun onLoginError() {
        // The callback can come after the fragment has left its activity, where signOut's
        // requireActivity would throw.
        if (isAdded) signOut()
    }

    /** The chosen app's splash fetches its own master token and settings. */
    private fun openApp(app: AMSAllAppValue) {
        val context = requireContext()
        // A missing client id or secret is stored as an empty string.
        CMSSharePreferences.saveStringSharedPreferences(app.clientId.orEmpty(), "client_id", context)
        CMSSharePreferences.saveStringSharedPreferences(app.clientSecret.orEmpty(), "client_secret", context)
        (context.applicationContext as MainApplication).getEncryptedSharedPrefs().remove("masterToken")
        // With the old master token and settings removed, the next start cannot find the
        // previously opened app's values.
        APIData.getInstance().removeSettingsData(context)
        // NEW_TASK with CLEAR_TASK replaces the whole task, AuthActivity included, with
        // MainActivity.
        startActivity(
            Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    private fun signOut() {
        (requireActivity().application as MainApplication).getEncryptedSharedPrefs().remove("admin_token")
        // The admin token is cleared from both the encrypted preferences and memory, undoing both
        // writes of GettingStartedFragment.signIn.
        API.AMSAdminToken = ""
        parentFragmentManager.beginTransaction().remove(this).commit()
        addFragment(GettingStartedFragment())
    }

    companion object {
        /** The admin logout's answer. */
        @JvmStatic
        fun handleLogoutResponse(fragment: MyAppsFragment, response: Response<*>): Any {
            // Only a 2xx logout signs out locally. Any other status keeps the admin signed in and
            // shows a generic message.
            if (response.isSuccessful) {
                fragment.signOut()
            } else {
                Toast.makeText(fragment.requireContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
            }
            return Unit
        }
    }
}
