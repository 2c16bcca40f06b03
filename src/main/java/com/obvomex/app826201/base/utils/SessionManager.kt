package com.obvomex.app826201.base.utils

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvomex.app826201.R

/**
 * Carries the "session expired" signal from wherever the server refuses the user's token to the
 * screen that handles it.
 */
object SessionManager {
    private val expired = MutableLiveData(false)
    val sessionExpiredEvent: LiveData<Boolean> = expired
    private var lastConsumedEvent = 0L

    /** Raised when the server no longer accepts the user's login; safe from any thread. */
    fun notifySessionExpired() = expired.postValue(true)

    fun resetSessionExpiredFlag() {
        expired.value = false
    }

    /** True only the first time an event id is seen, so one event is handled once. */
    @Synchronized
    fun consumeSessionExpiredEvent(eventId: Long): Boolean {
        if (eventId <= lastConsumedEvent) return false
        lastConsumedEvent = eventId
        return true
    }

    /** Signs the user out on this device and tells them why. */
    fun handleSessionExpired(activity: Activity) {
        CMSSharePreferences.saveBoolean(activity, "isLoggedIn", false)
        Toast.makeText(activity, R.string.session_expired, Toast.LENGTH_LONG).show()
    }
}
