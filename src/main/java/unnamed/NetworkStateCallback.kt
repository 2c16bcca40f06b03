package unnamed

import android.net.ConnectivityManager
import android.net.Network

class NetworkStateCallback(val monitor: NetworkMonitor) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        // Called per network, so losing one reports false even if another stays connected.
        monitor.viewModel.refreshStatus(true)
    }

    override fun onLost(network: Network) {
        monitor.viewModel.refreshStatus(false)
    }
}
