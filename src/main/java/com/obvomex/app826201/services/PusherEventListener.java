/*
 * Pusher subscription listener that routes each received event to a static handler. Kind 0 sends
 * it to LoginService.onLoginPusherEvent, and any other kind to WorkerClass.onWorkerPusherEvent.
 */
package com.obvomex.app826201.services;

import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;

public final class PusherEventListener implements SubscriptionEventListener {
    // Selects which service receives the event.
    public final int kind;

    public PusherEventListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onEvent(PusherEvent pusherEvent) {
        // The event is passed unchanged. The listener keeps no state beyond kind, so one instance
        // can serve several subscriptions.
        switch (this.kind) {
            case 0:
                LoginService.onLoginPusherEvent(pusherEvent);
                return;
            default:
                WorkerClass.onWorkerPusherEvent(pusherEvent);
                return;
        }
    }
}
