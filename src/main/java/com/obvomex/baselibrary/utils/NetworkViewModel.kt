/*
 * Holds the latest connectivity flag as LiveData. Observers read it through networkConnection, and
 * only this class can write it.
 */
package com.obvomex.baselibrary.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NetworkViewModel : ViewModel() {
    /**
     * Holds no value until the first call to refreshStatus or changestatus.
     */
    private val status = MutableLiveData<Boolean>()
    val networkConnection: LiveData<Boolean> get() = status

    /** From a network callback's thread. */
    fun refreshStatus(isConnected: Boolean) = status.postValue(isConnected)

    /** From the main thread. */
    fun changestatus(isConnected: Boolean) {
        status.value = isConnected
    }
}
