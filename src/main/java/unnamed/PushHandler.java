package unnamed;

import com.google.firebase.messaging.RemoteMessage;

public final class PushHandler {

    private PushHandler() {
    }

    public static void processMessage(RemoteMessage remoteMessage) {
    }

    public static void processToken(String token) {
    }
}
