/*
 * Shows the contents of a scanned Wi-Fi QR code and connects the device to that network. onCreate
 * reads the "DETAILS" extra, drops the "WIFI:" prefix, splits it into fields and fills ssid,
 * wifiType and password along with their text views. The connect button turns Wi-Fi on if it is
 * off, stops early if the device is already on that SSID, and posts connect() through the shared
 * handler. connect() configures the network in code before Q, and on Q and later it copies the
 * password and opens the system Wi-Fi panel. onStop reports once whether the button was pressed,
 * but not for items opened from history.
 */
package com.evvania.qrscanner.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrarex.qrscanner.R;
import com.evvania.analytics.FA;
import com.evvania.qrscanner.ConnectivityChangeReceiver;
import com.evvania.qrscanner.QRScannerApp;

import java.util.Collections;
import java.util.List;

public class OpenWifiActivity extends DetailsBaseActivity {
    private static final String TAG = OpenWifiActivity.class.getSimpleName();

    
    /**
     * Runs the delayed connect call and the 15-second connection check. Both run on the looper of
     * the thread that built the activity.
     */
    private Handler handler = new Handler();

    /**
     * These are set only by onCreate from the S:, T: and P: fields. A field missing from the
     * content leaves its value null.
     */
    private String ssid;
    private String wifiType;
    private String password;

    /**
     * Keeps onStop from sending the connect-pressed report more than once for this activity
     * instance.
     */
    private boolean analyticsSent;
    private boolean connectPressed = false;

    
    /**
     * Returns the SSID of the current Wi-Fi connection, or null when Wi-Fi is not connected or the
     * SSID is empty. The result is always quoted so it can be compared with the quoted value built
     * in the click handler.
     */
    static String getCurrentSsid(Context context) {
        String ssid = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                ssid = connectionInfo.getSSID();
            }
        }
        // Adds quotes only when they are missing, so MyNet becomes "MyNet" and an already quoted
        // value is left as it is.
        if (!TextUtils.isEmpty(ssid) && !ssid.startsWith("\"")) {
            ssid = String.format("\"%s\"", ssid);
        }
        return ssid;
    }

    public static void showToast(CharSequence text) {
        Toast.makeText(QRScannerApp.getInstance(), text, Toast.LENGTH_LONG).show();
    }

    private static void showToastResource(int resId) {
        Toast.makeText(QRScannerApp.getInstance(), resId, Toast.LENGTH_LONG).show();
    }

    private void copyToClipboard(CharSequence text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboardManager.setPrimaryClip(clip);
        }
    }

    /**
     * Puts the network name into the cannot-connect string resource with String.format. Callers
     * pass the quoted SSID.
     */
    private static void showCannotConnect(String networkName) {
        String format = String.format(QRScannerApp.getInstance().getResources().getString(R.string.wifi_network_cannot_connect), networkName);
        showToast(format);
    }

    @Override
    protected void onItemDeleted() {
        FA.logDeleteFromHistory(FA.SupportedCode.Wifi);
    }

    // True on Android Q (API 29) and later, including the Q preview on API 28
    private static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (Build.VERSION.SDK_INT >= 29 || (Build.VERSION.SDK_INT == Build.VERSION_CODES.P && Build.VERSION.PREVIEW_SDK_INT != 0));
    }

    /**
     * Opens the system Wi-Fi panel by its action string with request code 1. onActivityResult only
     * delegates to super, so the panel's result is not acted on.
     */
    private void openWifiSettings() {
        final Intent intent = new Intent("android.settings.panel.action.WIFI");
        startActivityForResult(intent, 1);
    }

    private void copyPasswordAndNotify() {
        copyToClipboard(password);
        showToastResource(R.string.wifi_password_copied);
    }

    /**
     * Connects directly on releases before Q. SSID and key are wrapped in quotes because they are
     * text values; an open network gets no key and a WEP network gets its key as a WEP key. The
     * receiver is registered before any network change so that a connection made
     * during setup is seen.
     */
    private void connectToWifi() {
        // The quoted SSID is used for the configuration, for matching saved networks and for the
        // receiver's check.
        String ssidWithQuotes = String.format("\"%s\"", ssid);
        final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final ConnectivityChangeReceiver receiver = new ConnectivityChangeReceiver(ssidWithQuotes);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        final WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.SSID = ssidWithQuotes;
        // The network is set up as open when the type is nopass or the password is empty, whatever
        // the type. For example, T:WPA with an empty P: gives an open configuration.
        if ("nopass".equalsIgnoreCase(wifiType) || TextUtils.isEmpty(password)) {
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if ("WEP".equalsIgnoreCase(wifiType)) {
            wifiConfig.wepKeys[0] = String.format("\"%s\"", password);
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            wifiConfig.preSharedKey = String.format("\"%s\"", password);
        }

        // Saved configurations with the same quoted SSID are removed first, so the later lookup by
        // SSID finds the configuration just added rather than an older one.
        List<WifiConfiguration> configuredNetworksCopy = Collections.emptyList();
        if (wifiManager != null) {
            configuredNetworksCopy = wifiManager.getConfiguredNetworks();
        }
        if (configuredNetworksCopy != null) {
            for (WifiConfiguration network : configuredNetworksCopy) {
                if (network.SSID != null && network.SSID.equals(ssidWithQuotes)) {
                    wifiManager.removeNetwork(network.networkId);
                }
            }
        }

        // With no WifiManager, the user is told the connection failed, and the steps below do
        // nothing because the list stays empty.
        if (wifiManager != null)
            wifiManager.addNetwork(wifiConfig);
        else
            showCannotConnect(ssidWithQuotes);

        // The configured list is read again because the id returned by addNetwork is not kept. The
        // first match is enabled with disableOthers set to true, and then a reconnect is
        // requested.
        configuredNetworksCopy = Collections.emptyList();
        if (wifiManager != null) {
            configuredNetworksCopy = wifiManager.getConfiguredNetworks();
        }
        if (configuredNetworksCopy != null) {
            for (WifiConfiguration network : configuredNetworksCopy) {
                if (network.SSID != null && network.SSID.equals(ssidWithQuotes)) {
                    wifiManager.enableNetwork(network.networkId, true);
                    wifiManager.reconnect();
                    break;
                }
            }
        }

        if (wifiManager != null)
            wifiManager.saveConfiguration();
        // If the receiver has not seen the connection yet, a check 15000 ms later shows the
        // failure toast and unregisters the receiver. Unregistering a receiver that is no longer
        // registered throws IllegalArgumentException, so that exception is logged instead of
        // thrown.
        if (!receiver.isConnected()) {
            handler.postDelayed(() -> {
                if (!receiver.isConnected()) {
                    showCannotConnect(ssidWithQuotes);
                    try {
                        unregisterReceiver(receiver);
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }, 15000);
        }
    }

    
    /**
     * On Q and later, copies any password and opens the Wi-Fi panel. Earlier releases configure
     * the network in code.
     */
    public void connect() {
        // On Q and later, the password copy is skipped only for the nopass type.
        if (isAndroidQOrLater()) {
            if (!"nopass".equalsIgnoreCase(wifiType)) copyPasswordAndNotify();
            openWifiSettings();
        } else {
            connectToWifi();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFromHistory()) {
            FA.logOpenFromHistory(FA.SupportedCode.Wifi);
        }
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.history_type_wifi);
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated with attachToRoot set to false and then inserted at index 0, so it
        // sits before any views already in the content frame.
        final ViewGroup container = getContentFrame();
        final View child = inflater.inflate(R.layout.wifi_view, container, false);
        getContentFrame().addView(child, 0);

        final Button connectButton = findViewById(R.id.wifi_connect);

        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This flag is set before any early return, so onStop still reports a press even
                // when the device is already connected.
                connectPressed = true;

                final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                String ssidWithQuotes = String.format("\"%s\"", ssid);
                int delayInMillis = 0;

                // When Wi-Fi was off, it is switched on and connect is delayed 3000 ms. The
                // already-connected check is made only when Wi-Fi was already on.
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                    // Give the Wi-Fi radio time to come up before connecting
                    delayInMillis = 3000;
                } else {
                    String currentSsid = getCurrentSsid(OpenWifiActivity.this);
                    // Both sides are quoted, so "MyNet" built from ssid MyNet matches what
                    // getCurrentSsid returns for that network.
                    if (ssidWithQuotes.equals(currentSsid)) {
                        String format = String.format(QRScannerApp.getInstance().getResources().getString(R.string.wifi_network_already_connected), ssidWithQuotes);
                        showToast(format);
                        return;
                    }
                }

                // The connecting toast appears only before Q. On Q and later, the Wi-Fi panel
                // opens instead.
                if (!isAndroidQOrLater()) {
                    String format = String.format(QRScannerApp.getInstance().getResources().getString(R.string.wifi_network_connecting), ssidWithQuotes);
                    showToast(format);
                }

                // connect is posted even with a zero delay, so it runs after this click handler
                // has returned.
                handler.postDelayed(OpenWifiActivity.this::connect, delayInMillis);
            }
        });

        // Parse "WIFI:T:<type>;S:<ssid>;P:<password>;" content
        if (extras != null) {
            String content = extras.getString("DETAILS");
            // Content without the "WIFI:" prefix leaves all three fields null.
            if (!TextUtils.isEmpty(content) && content.startsWith("WIFI:")) {
                content = content.substring("WIFI:".length());
                // Fields are split at each ';' that a backslash does not escape, and the SSID and
                // password drop their escapes, so S:a\;b gives "a;b". Unknown keys are ignored, and
                // missing fields leave ssid or password null.
                String[] parameters = content.split("(?<=(?<!\\\\)(?:\\\\\\\\){0,100});");
                // Keys are matched by prefix. A repeated key overwrites the earlier value, and a
                // parameter without ':' is skipped.
                for (String parameter : parameters) {
                    if (parameter.contains(":")) {
                        if (parameter.startsWith("T:")) {
                            wifiType = parameter.substring("T:".length());
                            ((TextView) findViewById(R.id.wifi_type_value)).setText(wifiType);
                            // INVISIBLE hides the type title but keeps its space in the layout.
                            if (TextUtils.isEmpty(wifiType)) {
                                findViewById(R.id.wifi_type_title).setVisibility(View.INVISIBLE);
                            }
                        } else if (parameter.startsWith("P:")) {
                            password = parameter.substring("P:".length()).replaceAll("\\\\(.)", "$1");
                            ((TextView) findViewById(R.id.wifi_password_value)).setText(password);
                        } else if (parameter.startsWith("S:")) {
                            ssid = parameter.substring("S:".length()).replaceAll("\\\\(.)", "$1");
                            ((TextView) findViewById(R.id.wifi_ssid_value)).setText(ssid);
                        }
                    }
                }
            }
        }
        // Runs even when nothing was parsed, so ssid may be null here.
        saveDetails(ssid);
    }

    @Override
    protected void onStop() {
        // Items opened from history never send this report.
        if (!analyticsSent && !isFromHistory()) {
            FA.reportWifiConnectPressed(connectPressed);
            analyticsSent = true;
        }
        super.onStop();
    }
}
