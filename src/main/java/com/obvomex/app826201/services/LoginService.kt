package com.obvomex.app826201.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.obvomex.app826201.MainApplication
import com.obvomex.app826201.R
import com.obvomex.app826201.network.API
import com.obvomex.app826201.ui.activities.AuthActivity
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PusherEvent
import org.json.JSONObject

/**
 * Demo builds: the foreground service that AuthActivity runs for the admin's sign-in. With a Pusher
 * key set (API.PUSHER_APP_KEY, empty in this build, so nothing connects) the login channel's
 * "login" event carries an admin token, which signs the admin in as the password sign-in does;
 * every event of the channel also goes to WorkerClass.
 */
class LoginService : Service() {
    private var pusher: Pusher? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        )
        startForeground(
            1,
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_all_apps)
                .setContentTitle(getString(R.string.app_name))
                .build()
        )
        running = this
        if (pusher == null && API.PUSHER_APP_KEY.isNotEmpty()) {
            pusher = Pusher(API.PUSHER_APP_KEY, PusherOptions().setCluster(API.PUSHER_CLUSTER)).apply {
                connect()
                val channel = subscribe(LOGIN_CHANNEL)
                channel.bind(LOGIN_EVENT, PusherEventListener(0))
                channel.bindGlobal(PusherEventListener(1))
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        pusher?.disconnect()
        pusher = null
        running = null
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "login"
        private const val LOGIN_CHANNEL = "admin-login"
        private const val LOGIN_EVENT = "login"
        private var running: LoginService? = null

        /** Keeps the event's admin token as a sign-in does and reopens AuthActivity on the admin's apps. */
        @JvmStatic
        fun onLoginPusherEvent(event: PusherEvent) {
            val service = running ?: return
            val token = runCatching { JSONObject(event.data).optString("access_token") }.getOrNull()
            if (token.isNullOrEmpty()) return
            (service.application as MainApplication).getEncryptedSharedPrefs().edit()
                .putString("admin_token", token).apply()
            API.AMSAdminToken = token
            service.startActivity(
                Intent(service, AuthActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }
}
