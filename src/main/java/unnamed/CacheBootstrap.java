package unnamed;

import android.content.Context;

import java.io.File;

//
// Initializes the sdk engine once
//
public final class CacheBootstrap {

    private static volatile boolean initialized;

    /**
     * Does not check that initCache has run.
     */
    public static File getCacheDir() {
        return SdkEngine.getInstance().getBaseDir();
    }

    /**
     * Runs init at most once after success. An exception from init propagates and leaves
     * initialized false so a later call retries.
     */
    public static synchronized void initCache(Context context, File baseDir, StateStorage storage, int networkId, String appId) {
        if (!initialized) {
            SdkEngine.getInstance().init(context, baseDir, storage, networkId, appId);

            initialized = true;
        }
    }

}
