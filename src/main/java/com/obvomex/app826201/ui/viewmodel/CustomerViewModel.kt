/*
 * Runs the account requests of the repository (master token, login, password recovery, profile,
 * password change, account deletion, logout) and publishes each result in its own LiveData. Every
 * public method goes through load, which raises the shared loading flag, runs the suspending call
 * in the view-model scope and writes the returned Resource to the matching property before
 * lowering the flag. Profile loads and profile updates both write to profileResponse, so one
 * observer sees the result of either.
 */
package com.obvomex.app826201.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obvomex.app826201.network.Resource
import com.obvomex.app826201.network.response.CustomerResponse
import com.obvomex.app826201.network.response.LoginResponse
import com.obvomex.app826201.network.response.MasterTokenResponse
import com.obvomex.app826201.network.response.MessageResponse
import com.obvomex.app826201.repository.CustomerRepository
import kotlinx.coroutines.launch

/** The account screens' calls; [loading] is true while one runs. */
class CustomerViewModel(private val repository: CustomerRepository) : ViewModel() {

    /**
     * Set to true before each request is launched and back to false after its result has been
     * written.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading
    val tokenResponse: LiveData<Resource<MasterTokenResponse>> = MutableLiveData()
    val loginResponse: LiveData<Resource<LoginResponse>> = MutableLiveData()
    val profileResponse: LiveData<Resource<CustomerResponse>> = MutableLiveData()
    val forgotResponse: LiveData<Resource<MessageResponse>> = MutableLiveData()
    val verifyResponse: LiveData<Resource<MessageResponse>> = MutableLiveData()
    val resetResponse: LiveData<Resource<MessageResponse>> = MutableLiveData()
    val changePasswordResponse: LiveData<Resource<MessageResponse>> = MutableLiveData()
    val deleteAccountResponse: LiveData<Resource<MessageResponse>> = MutableLiveData()
    val logoutResponse: LiveData<Resource<MessageResponse>> = MutableLiveData()

    /**
     * The cast inside holds because every response property is created as a MutableLiveData; the
     * result is set before loading goes false, so a response observer runs before the loading
     * observer sees false.
     */
    private fun <T> load(target: LiveData<Resource<T>>, call: suspend () -> Resource<T>) {
        _loading.value = true
        viewModelScope.launch {
            (target as MutableLiveData).value = call()
            _loading.value = false
        }
    }

    fun getToken() = load(tokenResponse) { repository.getMasterToken() }

    fun login(email: String, password: String) = load(loginResponse) { repository.login(email, password) }

    fun forgotPassword(email: String) = load(forgotResponse) { repository.forgotPassword(email) }

    fun verifyCode(email: String, code: String) = load(verifyResponse) { repository.verifyCode(email, code) }

    fun resetPassword(email: String, resetToken: String, password: String) =
        load(resetResponse) { repository.resetPassword(email, resetToken, password) }

    fun getProfile(token: String) = load(profileResponse) { repository.getProfile(token) }

    fun updateProfile(token: String, firstName: String, lastName: String, email: String) = load(profileResponse) {
        // The three fields are sent under the keys first_name, last_name and email, and the answer
        // is written to profileResponse, as getProfile's is.
        repository.updateProfile(token, hashMapOf("first_name" to firstName, "last_name" to lastName, "email" to email))
    }

    fun changePassword(token: String, currentPassword: String, password: String) =
        load(changePasswordResponse) { repository.changePassword(token, currentPassword, password) }

    fun deleteAccount(token: String) = load(deleteAccountResponse) { repository.deleteAccount(token) }

    fun logout(token: String) = load(logoutResponse) { repository.logout(token) }
}
