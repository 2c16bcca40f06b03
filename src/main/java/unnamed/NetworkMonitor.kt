package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import com.obvomex.app826201.base.BaseActivity
import com.obvomex.baselibrary.utils.NetworkViewModel

class NetworkMonitor(activity: BaseActivity, val viewModel: NetworkViewModel) {

    init {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Needs ACCESS_NETWORK_STATE; every new monitor registers one more callback, each
        // reporting to its own view model.
        cm.registerNetworkCallback(
            NetworkRequest.Builder().build(),
            NetworkStateCallback(this)
        )
    }
}
