/*
 * Stand-in for firebase-messaging's FirebaseMessagingService (the served releases need AndroidX,
 * which does not load beside the support library). Push delivery is a server that is not rebuilt:
 * nothing here talks to it; the system, or a test, starts the service and calls the callbacks.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
