package com.obvomex.app826201.ui.activities

import com.onesignal.OneSignal

/**
 * Both calls run in order within one coroutine, so the push prompt comes after the location
 * prompt.
 */
suspend fun requestNotificationPermissions() {
    // Location permission is requested first, then push notification permission
    OneSignal.Location.requestPermission()

    OneSignal.Notifications.requestPermission(true)
}
