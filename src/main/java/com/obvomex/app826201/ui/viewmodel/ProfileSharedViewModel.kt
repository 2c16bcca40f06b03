package com.obvomex.app826201.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvomex.app826201.network.response.CustomerResponse

/**
 * Shared by the screens of one activity. A true retry flag asks the app-launch premium gate to run
 * again; the observer consumes it first, so one request runs the gate once.
 */
class ProfileSharedViewModel : ViewModel() {

    private val _retryAppLaunchPremiumGate = MutableLiveData<Boolean>()

    val retryAppLaunchPremiumGate: LiveData<Boolean> get() = _retryAppLaunchPremiumGate

    fun consumeRetryAppLaunchPremiumGate() {
        _retryAppLaunchPremiumGate.value = false
    }

    private val _customer = MutableLiveData<CustomerResponse?>()
    val customer: LiveData<CustomerResponse?> get() = _customer
    private val _loggedIn = MutableLiveData<Boolean>()
    val loggedIn: LiveData<Boolean> get() = _loggedIn

    /** The signed-in customer's profile as last loaded or saved; null once signed out. */
    fun setCustomer(value: CustomerResponse?) {
        _customer.value = value
    }

    fun onLogin() {
        _loggedIn.value = true
    }

    fun onLogout() {
        // What the user may open can change with the account, so the gate runs again.
        _retryAppLaunchPremiumGate.value = true
    }
}
