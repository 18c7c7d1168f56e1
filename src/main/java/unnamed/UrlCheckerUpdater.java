/*
 * Keeps one process-wide instance that owns a UrlChecker and starts database updates. initialize
 * must run before getUrlChecker returns anything other than null; it builds the checker once and
 * registers the app's version code and name as the user agent. updateDatabases sets the key file
 * names, starts an update, and stores the current time in the default preferences when the
 * callback reports protocol 4 with status 0 or 1.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.dorrarex.components.urlchecker.UrlChecker;
import com.evvania.ksn.locator.ServiceLocator;
import com.evvania.qrscanner.QRScannerApp;

public class UrlCheckerUpdater {

    private static final String TAG = "Updater:" + UrlCheckerUpdater.class.getSimpleName();

    private static UrlCheckerUpdater instance;

    private static boolean initialized;

    private UrlChecker urlChecker;

    public static UrlCheckerUpdater getInstance() {
        // The instance is created on the first call and shared afterwards.
        if (instance == null) {
            instance = new UrlCheckerUpdater();
        }
        return instance;
    }

    public void initialize(Context context) {
        // Later calls return without doing anything once the flag is set.
        if (!initialized) {
            urlChecker = new UrlChecker(new UrlFilter() {
                @Override
                public boolean isSafe(String url) {
                    return false;
                }

                @Override
                public boolean isMalicious(String url) {
                    return false;
                }

                @Override
                public boolean isPhishing(String url) {
                    return false;
                }

                @Override
                public boolean isSpam(String url) {
                    return false;
                }
            }, ServiceLocator.getInstance().getNativeHandle());
            // The updater sends the app's version as its user agent.
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                UserAgentHolder.setUserAgent(new UserAgentHolder.UserAgent(info.versionCode, "QRSCAN", info.versionName));
            } catch (PackageManager.NameNotFoundException e) {
                // Looking up the app's own package is not expected to fail, so a failure is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
            initialized = true;
        }
    }

    public UrlChecker getUrlChecker() {
        return urlChecker;
    }

    public void updateDatabases() {
        // The key names are set on every call, before the update starts.
        UserAgentHolder.setUpdaterKeys("kc_qrscan.xms", "kh_qrscan.xms", "ksncliwin32keys.dat");
        UpdateRegistry.getInstance().startUpdate(null, (protocol, status) -> {
            if (protocol == 4
                    && (status == 0
                        || status == 1)) {
                // The time is stored as epoch milliseconds under ksn_last_update_millis; other
                // protocol and status pairs leave it unchanged.
                PreferenceManager.getDefaultSharedPreferences(QRScannerApp.getInstance())
                        .edit()
                        .putLong("ksn_last_update_millis", System.currentTimeMillis())
                        .apply();
            }

            return false;
        });
    }


}
