/*
 * Watches connectivity for one activity's lifetime: a NetworkStateCallback registered with the
 * system forwards availability changes to viewModel, and the activity's onDestroy unregisters it.
 */
package com.obvomex.app826201.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.obvomex.app826201.base.BaseActivity
import com.obvomex.baselibrary.utils.NetworkViewModel

class NetworkMonitor(activity: BaseActivity, val viewModel: NetworkViewModel) {

    init {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = NetworkStateCallback(this)

        // Needs ACCESS_NETWORK_STATE; the callback reports to this monitor's view model until the
        // activity is destroyed.
        cm.registerNetworkCallback(
            NetworkRequest.Builder().build(),
            callback
        )
        // Unregistering on destroy keeps the callback, which holds this monitor and its view
        // model, from outliving the activity; each new monitor registers its own callback.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = cm.unregisterNetworkCallback(callback)
        })
    }
}
