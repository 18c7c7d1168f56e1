// Stand-in for the vendor SDK's setup helper (com.kavsdk.shared): keeps the SDK's base path and
// hands out the work directory of the update steps. It grants no licence: the feature key is only
// kept, never accepted or checked here.
package com.kavsdk.shared;

import android.content.Context;

import java.io.File;

public final class SdkUtils {

    private static volatile String featureKey;
    private static volatile File basePath;

    /** Native services setup, after "app_services" is loaded. */
    public static void a(String key, String settings) {
        featureKey = key;
    }

    /** SDK context setup: the base path the SDK keeps its files under. */
    public static void a(Context context, String path, int deviceTypeCode) {
        basePath = new File(path);
    }

    /** Work directory of the update steps (created on demand), or null before setup. */
    public static File a() {
        if (basePath == null) {
            return null;
        }
        File dir = new File(basePath, "work");
        dir.mkdirs();
        return dir;
    }
}
