/*
 * Forwards each incoming Firebase Cloud Messaging message and each new registration token straight
 * to PushHandler, keeping no state here.
 */
package com.evvania.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import unnamed.PushHandler

class CustomFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        PushHandler.processMessage(remoteMessage)
    }

    override fun onNewToken(token: String) {
        PushHandler.processToken(token)
    }
}
