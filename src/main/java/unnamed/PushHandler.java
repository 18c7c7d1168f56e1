/*
 * Static-only class that its private constructor keeps from being instantiated; both methods log
 * at debug level under the PushHandler tag.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Takes what CustomFirebaseMessagingService receives. Nothing in the app reads a push token or a
 * message's data (no notification, no server that takes the token), so both are written to the
 * log only.
 */
public final class PushHandler {
    private static final String TAG = "PushHandler";

    private PushHandler() {
    }

    public static void processMessage(RemoteMessage remoteMessage) {
        Log.d(TAG, "message " + remoteMessage.getData());
    }

    public static void processToken(String token) {
        // The token itself is left out of the message; only its arrival is logged.
        Log.d(TAG, "new token");
    }
}
