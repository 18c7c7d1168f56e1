/*
 * Checks that CustomFirebaseMessagingService passes both token refreshes and incoming messages on
 * to the code that logs under the PushHandler tag. Each test reads the first log line for that tag
 * from ShadowLog.
 */
package com.evvania.push;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomFirebaseMessagingServiceTest {

    @Test
    public void newTokenReachesPushHandler() {
        Robolectric.buildService(CustomFirebaseMessagingService.class).create().get().onNewToken("token-1");
        assertEquals("new token", ShadowLog.getLogsForTag("PushHandler").get(0).msg);
    }

    @Test
    public void messageReachesPushHandler() {
        final Bundle data = new Bundle();
        data.putString("key", "value");
        // The message carries one data entry, and the logged line is expected to render the data
        // map as {key=value}.
        Robolectric.buildService(CustomFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        assertEquals("message {key=value}", ShadowLog.getLogsForTag("PushHandler").get(0).msg);
    }
}
