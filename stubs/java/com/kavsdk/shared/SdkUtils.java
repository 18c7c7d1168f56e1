// Stand-in for the vendor SDK's setup helper (com.kavsdk.shared): keeps the SDK's base path, puts
// the updater's configuration in place and hands out the work directory of the update steps. It grants no licence: the feature key is only
// kept, never accepted or checked here.
package com.kavsdk.shared;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.BaseDirs;
import unnamed.ErrorReporter;
import unnamed.StreamUtils;

public final class SdkUtils {

    private static volatile String featureKey;
    private static volatile File basePath;

    /** Native services setup, after "app_services" is loaded. */
    public static void a(String key, String settings) {
        featureKey = key;
    }

    /**
     * SDK context setup: the base path the SDK keeps its files under, and the updater's
     * configuration (the asset updcfg.xml) copied into the bases folder when it is not there yet.
     */
    public static void a(Context context, String path, int deviceTypeCode) {
        basePath = new File(path);
        File config = new File(BaseDirs.getBasesDir(context), "updcfg.xml");
        if (!config.exists()) {
            try (InputStream in = context.getAssets().open("updcfg.xml");
                 OutputStream out = new FileOutputStream(config)) {
                StreamUtils.copy(in, out);
            } catch (IOException e) {
                ErrorReporter.report(e);
            }
        }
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
