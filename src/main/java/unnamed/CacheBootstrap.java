package unnamed;

import android.content.Context;

import com.dorrarex.components.utils.NotEnoughDiskSpaceException;

import java.io.File;
import java.io.IOException;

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
     * Runs init at most once after success. The unchecked NotEnoughDiskSpaceException propagates
     * and leaves initialized false so a later call retries; other IOExceptions still mark it
     * initialized.
     */
    public static synchronized void initCache(Context context, File baseDir, StateStorage storage, int networkId, String appId) {
        if (!initialized) {
            try {
                SdkEngine.getInstance().init(context, baseDir, storage, networkId, appId);
            } catch (NotEnoughDiskSpaceException e) {
                throw e;
            } catch (IOException e) {
                // other I/O failures are ignored
            }

            initialized = true;
        }
    }

}
