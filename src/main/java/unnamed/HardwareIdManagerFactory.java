/*
 * Builds a HardwareIdManager over a preferences-backed HardwareIdStorage, with a
 * DefaultHardwareIdResolver as its transformer, fed by the advertising id provider, a DeviceInfo
 * and a SystemHardwareIdReader. Any refresh runs synchronously inside create on the caller's
 * thread; HardwareIdModule calls it from its executor.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class HardwareIdManagerFactory {

    private HardwareIdManagerFactory() {
    }

    /**
     * Builds the manager over the prefs file prefsName. The ids are computed when none are stored
     * yet, or on every call when forceRefresh is set; otherwise the stored ones are kept.
     */
    public static HardwareIdManager create(AdvertisingIdProvider advertisingIdProvider, final Context context, String prefsName, boolean forceRefresh) {
        final HardwareIdStorage storage = new HardwareIdPrefs(context, prefsName);
        // The salt appended to the advertising id is this app's package name.
        final DeviceInfo deviceInfo = new DeviceInfo() {
            @Override
            public String getSalt() {
                return context.getPackageName();
            }

            @Override
            public int getSdkVersion() {
                return Build.VERSION.SDK_INT;
            }
        };
        final HardwareIdManager manager = new HardwareIdManager(storage,
                new DefaultHardwareIdResolver(advertisingIdProvider, deviceInfo, new SystemHardwareIdReader(context)));
        // refresh(null, null) lets the resolver derive both ids from what is stored. Because
        // refresh sets completed to true, later calls with the same prefs name skip this step
        // unless forceRefresh is set.
        if (forceRefresh || !storage.isCompleted()) {
            manager.refresh(null, null);
        }
        return manager;
    }
}
