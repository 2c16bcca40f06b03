package com.obvomex.app826201.base.utils

import android.net.ConnectivityManager
import android.net.Network

class NetworkStateCallback(val monitor: NetworkMonitor) : ConnectivityManager.NetworkCallback() {
    private val networks = mutableSetOf<Network>()

    override fun onAvailable(network: Network) {
        networks.add(network)
        monitor.viewModel.refreshStatus(true)
    }

    override fun onLost(network: Network) {
        // Called per network: the status stays online while another network is still available.
        networks.remove(network)
        monitor.viewModel.refreshStatus(networks.isNotEmpty())
    }
}
