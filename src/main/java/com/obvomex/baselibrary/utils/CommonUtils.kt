/*
 * Logs under the single tag AMS at error or debug level, and checks whether the active network has
 * a Wi-Fi, cellular or Ethernet transport.
 */
package com.obvomex.baselibrary.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log

object CommonUtils {
    private const val TAG = "AMS"

    fun showException(e: Exception) {
        Log.e(TAG, e.toString(), e)
    }

    fun showLogsError(msg: String) {
        Log.e(TAG, msg)
    }

    fun showLogs(msg: String) {
        Log.d(TAG, msg)
    }

    /** True when the active network runs over Wi-Fi, cellular or Ethernet. */
    fun checkForInternet(context: Context): Boolean {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return false
        // A missing ConnectivityManager or no active network (null capabilities) both count as
        // offline. Any other transport, such as Bluetooth, also returns false.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}
