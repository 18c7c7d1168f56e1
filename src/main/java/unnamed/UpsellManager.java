/*
 * Chooses which promotional banner to show and resolves redirect links for the promoted products.
 * Six banners come from three parallel tables, and their priorities are stored in the default
 * `SharedPreferences` under `BANNER_<index>`; a lower number means the banner is shown first.
 * `refresh` runs `refreshPriorities` on a new thread. At most once a day, that method fetches a
 * redirect whose `Location` query string assigns priorities by banner key and whose base becomes
 * the share URL. It then marks banners whose related package is installed. Between fetches,
 * `updatePriorityFromInstalled` only repeats the installed-package check. `getBannerToShow` reads
 * the in-memory priorities.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.dorrarex.qrscanner.R;
import com.evvania.qrscanner.QRScannerApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManagerFactory;

public class UpsellManager {
    public static final String TAG = "UpsellManager";

    /**
     * Created on the first `getInstance` call.
     */
    private static UpsellManager instance;

    /**
     * The list order matches the table index, which is also the preference key suffix, so the
     * tables must keep their order for stored priorities to stay with the right banner.
     */
    private List<Banner> banners = new ArrayList<Banner>();

    /**
     * Index `i` in `keys`, `packageNames` and `bannerConfig` together describes one banner.
     */
    private static final String[] keys = new String[]{
            "upsell-kisa",
            "upsell-safekids",
            "upsell-kpm",
            "upsell-phound",
            "upsell-threatscan",
            "upsell"
    };

    /**
     * If any listed package is installed, the banner's priority becomes 10000. The empty last row
     * means the plain "upsell" banner is never marked that way.
     */
    private static final String[][] packageNames = new String[][]{
            new String[]{"com.evvania", "com.evvania.free", "com.evvania.megafon", "com.nextelsegurancaonline", "com.evvania.assurant", "com.evvania.samsungglobal", "com.evvania.samsungpromo", "com.evvania.playphone", "com.dorrarex.kes"},
            new String[]{"com.dorrarex.safekids"},
            new String[]{"com.dorrarex.passwordmanager"},
            new String[]{"com.dorrarex.antitheft", "com.evvania.free", "com.evvania", "com.dorrarex.kes", "com.evvania.megafon", "com.nextelsegurancaonline", "com.evvania.assurant", "com.evvania.samsungglobal", "com.evvania.samsungpromo", "com.evvania.playphone", "com.evvania.mts", "com.evvania.nordnet", "com.evvania.timlight", "com.evvania.timfull", "com.vertu.kms"},
            new String[]{"com.dorrarex.lightscanner"},
            new String[]{},
    };

    /**
     * The columns are: title string, message string, image drawable, and the default priority used
     * when no priority is stored.
     */
    private static final int[][] bannerConfig = new int[][]{
            new int[]{R.string.banner_kisa_1, R.string.banner_kisa_2, R.drawable.banner, 1},
            new int[]{R.string.banner_ksk_1, R.string.banner_ksk_2, R.drawable.banner_ksk, 2},
            new int[]{R.string.banner_kpm_1, R.string.banner_kpm_2, R.drawable.banner_kpm, 3},
            new int[]{R.string.banner_kph_1, R.string.banner_kph_2, R.drawable.banner_kph, 4},
            new int[]{R.string.banner_kts_1, R.string.banner_kts_2, R.drawable.banner_kts, 5},
            new int[]{R.string.banner_kgen_1, R.string.banner_kgen_2, R.drawable.banner_kgen, 8}
    };

    public UpsellManager() {
        banners = loadBanners();
    }

    public static interface UpdateCallback {
        void onRefreshed();
    }

    public static class Banner {

        public final String key;
        public final int titleRes;
        public final int messageRes;
        public final int imageRes;
        public final String[] packageNames;
        /**
         * Mutable: the refresh methods overwrite it, and the lowest value wins in
         * `getBannerToShow`.
         */
        public int priority;

        public Banner(String key, int titleRes, int messageRes, int imageRes, String[] packageNames, int priority) {
            this.key = key;
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.imageRes = imageRes;
            this.packageNames = packageNames;
            this.priority = priority;
        }

        public String resolveUrl() throws IOException {
            return resolveRedirect(key);
        }

        public String getProductName() {
            // Strips the prefix, so "upsell-kpm" becomes "kpm"; "upsell" has no such prefix and is
            // returned unchanged.
            return key.startsWith("upsell-") ? key.substring(("upsell-").length()) : key;
        }
    }

    public static UpsellManager getInstance() {
        if (instance == null) {
            instance = new UpsellManager();
        }
        return instance;
    }

    /**
     * The product name is inserted as is, so it must already be safe to use in a query string. The
     * version parameter drops the last dot-separated part, so "a.b.c.d" becomes "a.b.c".
     */
    static String buildRedirectUrl(String productName) {
        return "https://redirect.example/sales/?type=" + productName + "&act-local=" +
                QRScannerApp.getInstance().getResources().getString(R.string.current_language_do_not_translate) +
                "&act-pid=QRCodeScanner" +
                "&act-pv=" + "1.4.4.141".substring(0, "1.4.4.141".lastIndexOf(".")) +
                "&act-os=" + (isAmazonDevice() ? "FireOS" : "Android");
    }

    public static void showError(final Context context, final Exception e) {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                int title = 0;
                int message = 0;
                if (e instanceof ActivityNotFoundException) {
                    title = R.string.error_cannot_open_browser_toast;
                    message = R.string.error_cannot_open_browser_toast;
                } else if (e instanceof SSLHandshakeException) {
                    title = R.string.error_cannot_connect_redirect_title;
                    message = R.string.error_cannot_validate_redirect_message;
                } else if (e instanceof IOException) {
                    title = R.string.error_cannot_connect_redirect_title;
                    message = R.string.error_cannot_connect_redirect_message;
                }
                if (title != 0 && message != 0) {
                    try {
                        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.DialogTheme)).setTitle(title).setMessage(message).setPositiveButton(context.getResources().getString(R.string.button_ok), null).create();
                        alertDialog.show();
                        // Applied after `show`, once the dialog window exists; touches are then
                        // ignored while another window covers the dialog.
                        alertDialog.getWindow().getDecorView().getRootView().setFilterTouchesWhenObscured(true);
                    } catch (NullPointerException e) {
                    }
                }
            }
        });
    }

    static String resolveRedirect(String productName) throws IOException {
        return fetchRedirectLocation(productName);
    }

    /**
     * Linear search by key; returns `null` for an empty key or when no banner matches.
     */
    private Banner findBanner(String key) {
        if (!TextUtils.isEmpty(key)) {
            Iterator<Banner> iterator = banners.iterator();
            while (iterator.hasNext()) {
                Banner banner = iterator.next();
                if (key.equals(banner.key)) {
                    return banner;
                }
            }
        }
        return null;
    }

    /**
     * Opens an HTTPS connection that trusts only the certificates in the keystore from the raw
     * resource, and returns the `Location` header, or `null` if there is none. The listed
     * configuration errors also yield `null`. Other `IOException`s, including handshake failures,
     * reach the caller; `showError` maps those to dialogs.
     */
    private static String fetchRedirectLocation(String productName) throws IOException {
        try {
            URL url = new URL(buildRedirectUrl(productName));
            InputStream trustStore = new RawResourceSource(QRScannerApp.getInstance().getResources(), R.raw.httpsca).openStream();
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(trustStore, "qwerty".toCharArray());
            TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tm.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tm.getTrustManagers(), null);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
            connection.connect();
            connection.setInstanceFollowRedirects(false);
            return connection.getHeaderField("Location");
        } catch (MalformedURLException e) {
            return null;
        } catch (Resources.NotFoundException e) {
            return null;
        } catch (KeyStoreException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (KeyManagementException e) {
            return null;
        } catch (CertificateException e) {
            return null;
        }
    }

    public static boolean isAmazonDevice() {
        // Checks `Build` manufacturer and model against fixed values; used by `buildRedirectUrl`
        // and `getBannerToShow`.
        if (Build.MANUFACTURER.equals("Amazon") || Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF")) {
            return true;
        }
        return false;
    }

    private static List<Banner> loadBanners() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(QRScannerApp.getInstance());
        List<Banner> banners = new ArrayList<Banner>();
        // Stops at the shortest table. A stored `BANNER_i` value overrides the default; for
        // example, with nothing stored for index 2 its priority is 3.
        for (int i = 0; i < bannerConfig.length && i < keys.length && i < packageNames.length; ++i) {
            banners.add(new Banner(keys[i],
                    bannerConfig[i][0],
                    bannerConfig[i][1],
                    bannerConfig[i][2],
                    packageNames[i],
                    sharedPreferences.getInt("BANNER_" + i, bannerConfig[i][3])));
        }
        return banners;
    }

    // Priority 10000 marks an installed product, 10001 one the server left out.
    private synchronized void refreshPriorities() {
        // Synchronized, so overlapping `refresh` threads run this one at a time.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(QRScannerApp.getInstance());
        long now = System.currentTimeMillis();
        // The default of now minus one day makes a first run count as due.
        long lastBannerUpdate = sharedPreferences.getLong("BANNER_UPDATE_TIME", now - DateUtils.DAY_IN_MILLIS);
        // Fewer than 24 hours since the last successful fetch (for example, 10 hours) means no
        // network call, only the installed-package check.
        if (now - lastBannerUpdate < DateUtils.DAY_IN_MILLIS) {
            updatePriorityFromInstalled();
            return;
        }
        // An `IOException` from the fetch ends the method before anything is saved, so the
        // timestamp stays old and the next refresh tries the fetch again.
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Map<String, Integer> priorityBanners = new HashMap<String, Integer>(6);
            // The expected shape is a base URL, then `?`, then `key=number` pairs joined by `&`.
            String priorityMap = fetchRedirectLocation("upsell-prior");
            if (!TextUtils.isEmpty(priorityMap)) {
                String shareUrl;
                int index = priorityMap.indexOf("?");
                // With no `?`, the whole value is the share URL and the query parsing is skipped.
                if (index < 0) {
                    index = priorityMap.length();
                }
                shareUrl = priorityMap.substring(0, index);
                boolean shouldSkip = false;
                // True only when at least one character follows the `?`.
                if (index < priorityMap.length() - 1) {
                    String[] items = priorityMap.substring(index + 1).split("&");
                    for (String item : items) {
                        // An item without `=` sets `shouldSkip` but the loop continues; a
                        // non-numeric value stops the loop. Empty parts and keys that match no
                        // banner are ignored. For example, "base?upsell-kpm=2&upsell=7" assigns 2
                        // and 7 to those two banners.
                        String[] data = item.split("=");
                        if (data.length > 1) {
                            if (!TextUtils.isEmpty(data[0]) && !TextUtils.isEmpty(data[1])) {
                                try {
                                    Banner banner = findBanner(data[0]);
                                    if (banner != null) {
                                        priorityBanners.put(banner.key, Integer.parseInt(data[1]));
                                    }
                                } catch (NumberFormatException e) {
                                    shouldSkip = true;
                                    break;
                                }
                            }
                        } else {
                            shouldSkip = true;
                        }
                    }
                }
                // When skipping, no server priority is applied and neither the share URL nor the
                // timestamp is saved. The installed-package check and saving the priorities still
                // follow.
                if (!shouldSkip) {
                    boolean update = false;
                    for (String key : priorityBanners.keySet()) {
                        // `findBanner` cannot return `null` here, because every key in the map
                        // came from a banner it found.
                        findBanner(key).priority = priorityBanners.get(key);
                        update = true;
                    }
                    // Only when the server assigned at least one priority are the banners it left
                    // out pushed to 10001.
                    if (update) {
                        for (Banner banner : banners) {
                            if (priorityBanners.get(banner.key) == null) {
                                banner.priority = 10001;
                            }
                        }
                    }
                    editor.putString("SHARE_IT", shareUrl);
                    editor.putLong("BANNER_UPDATE_TIME", now);
                }
            }
            // Runs after the server pass, so an installed package overrides a server priority. The
            // `break` stops at the first installed package of each banner.
            PackageManager packageManager = QRScannerApp.getInstance().getPackageManager();
            for (Banner banner : banners) {
                for (String packageName : banner.packageNames) {
                    if (banner.priority != 10000)
                        try {
                            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                            banner.priority = 10000;
                            Log.d(TAG, "ignore installed:" + banner.key);
                            break;
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                }
            }
            // Every priority is saved under its index; `commit` writes synchronously on this
            // worker thread.
            for (int i = 0; i < banners.size(); ++i) {
                editor.putInt("BANNER_" + i, banners.get(i).priority);
            }
            editor.commit();
        } catch (IOException e) {
        }
    }

    /**
     * Banners already at 10000 or 10001 are skipped, so a banner the server left out stays at
     * 10001. Preferences are written only if some banner changed.
     */
    private void updatePriorityFromInstalled() {
        PackageManager packageManager = QRScannerApp.getInstance().getPackageManager();
        boolean updated = false;
        for (Banner banner : banners) {
            if (banner.priority != 10000 && banner.priority != 10001) {
                for (String packageName : banner.packageNames) {
                    try {
                        packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                        banner.priority = 10000;
                        updated = true;
                        break;
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }
        }
        if (updated) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(QRScannerApp.getInstance()).edit();
            for (int i = 0; i < banners.size(); ++i) {
                Log.d(TAG, "save priority:" + banners.get(i).key + " " + banners.get(i).priority);
                editor.putInt("BANNER_" + i, banners.get(i).priority);
            }
            editor.commit();
        }
    }

    /**
     * Each call starts a new thread. The callback runs on that thread, not on the main thread, and
     * must not be `null`.
     */
    public void refresh(final UpdateCallback callback) {
        Thread updateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                refreshPriorities();
                callback.onRefreshed();
            }
        });
        updateThread.start();
    }

    public Banner getBannerToShow() {
        // On matching devices, until a server fetch has saved a timestamp (the default of 0 means
        // none), the generic "upsell" banner is returned.
        if (isAmazonDevice()) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(QRScannerApp.getInstance());
            long lastBannerUpdate = sharedPreferences.getLong("BANNER_UPDATE_TIME", 0);
            if (lastBannerUpdate == 0) {
                return findBanner("upsell");
            }
        }
        // The strict `<` keeps the earlier index on ties. With the default priorities 1–5 and 8,
        // the first banner wins. A banner is returned even if all are at 10000 or 10001, so
        // callers that care must check its priority.
        Banner resultBanner = banners.get(0);
        for (Banner banner : banners) {
            if (banner.priority < resultBanner.priority) {
                resultBanner = banner;
            }
        }
        return resultBanner;
    }

    public String getMoreProductsUrl() throws IOException {
        // May return `null` or throw `IOException`, in the same ways as `fetchRedirectLocation`.
        return fetchRedirectLocation("MoreProducts");
    }

    public String getShareUrl() {
        // `SHARE_IT` is written only by a successful `refreshPriorities` parse; until then the URL
        // comes from the string resource.
        String shareUrl = PreferenceManager.getDefaultSharedPreferences(QRScannerApp.getInstance()).getString("SHARE_IT", "");
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = QRScannerApp.getInstance().getString(R.string.kis_share_app_url);
        }
        return shareUrl;
    }
}
