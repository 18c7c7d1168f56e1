/*
 * Wraps AppsFlyerLib behind a static enabled flag. init starts or stops the SDK from the flag's
 * value at that moment, and every tracking call checks the flag again before logging the event.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.Collections;
import java.util.Map;

/**
 * Install-attribution events: the first and the tenth scanned code and shown banners. Nothing is
 * sent while disabled.
 */
public final class AppsFlyerHelper {
    private static volatile boolean enabled;

    private AppsFlyerHelper() {
    }

    /**
     * Must be set before init, which reads the flag once; turning it off later only silences track
     * until init runs again.
     */
    public static void setEnabled(boolean enabled) {
        AppsFlyerHelper.enabled = enabled;
    }

    public static void init(Application application) {
        if (enabled) {
            AppsFlyerLib.getInstance().start(application);
        } else {
            // stop(true, ...) keeps the SDK stopped while disabled.
            AppsFlyerLib.getInstance().stop(true, application);
        }
    }

    public static void trackFirstQrCode(Context context) {
        track(context, "first_qr_code", Collections.<String, Object>emptyMap());
    }

    public static void trackTenthQrCode(Context context) {
        track(context, "tenth_qr_code", Collections.<String, Object>emptyMap());
    }

    public static void trackBanner(Context context, String product) {
        // Banner events carry the product as their only value; the other events carry none.
        track(context, "banner_shown", Collections.<String, Object>singletonMap("product", product));
    }

    private static void track(Context context, String event, Map<String, Object> values) {
        if (enabled) {
            AppsFlyerLib.getInstance().logEvent(context, event, values);
        }
    }
}
