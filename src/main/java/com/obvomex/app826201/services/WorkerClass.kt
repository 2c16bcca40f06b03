package com.obvomex.app826201.services

import com.obvomex.app826201.base.utils.AMSUtils
import com.pusher.client.channel.PusherEvent

/** Receives every event of LoginService's Pusher channel; it keeps a log of them. */
object WorkerClass {
    @JvmStatic
    fun onWorkerPusherEvent(event: PusherEvent) {
        AMSUtils.showLogs("Pusher", event.eventName + ": " + event.data)
    }
}
