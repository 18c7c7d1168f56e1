package unnamed;

import android.content.Context;

import com.dorrarex.ksn_agr.NetworkInfoProviderImpl;

import java.io.File;

/**
 * Provides dependencies for the manager.
 */
abstract class AgrModule {

    /**
     * Provides file to store values.
     *
     * @param context application context
     * @return storage file
     */
    static File provideStateFile(Context context) {
        // The state file lives in a MODE_PRIVATE app directory, so it persists across launches and
        // other apps cannot read it.
        return new File(context.getDir("", Context.MODE_PRIVATE), "ksn_agr_state.dat");
    }

    /**
     * Provides component providing network info.
     *
     * @param context application context
     * @return initialized component
     */
    static NetworkStateMonitor provideNetworkInfo(Context context) {
        // This builds a new monitor per call, and callers decide whether to share it.
        return new NetworkInfoProviderImpl(context);
    }
}
