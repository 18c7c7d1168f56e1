/*
 * Stand-in for the install-attribution service (AppsFlyer SDK, not rebuilt): takes the app's
 * attribution events and writes them to the log while started; nothing is sent.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private boolean started;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        started = true;
    }

    public void stop(boolean stop, Context context) {
        started = !stop;
    }

    public void logEvent(Context context, String name, Map<String, Object> values) {
        if (started) {
            Log.d(TAG, "event " + name + " " + values);
        }
    }
}
