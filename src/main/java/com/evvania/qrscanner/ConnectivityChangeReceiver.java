/*
 * Broadcast receiver that waits for one Wi-Fi network, identified by SSID, to be connected.
 * onReceive takes the SSID from the "extraInfo" extra or else from WifiManager's current
 * connection, puts it in quoted form, and compares it with targetSsid, so targetSsid has to be
 * given quoted to match. When the target connects it shows a toast, unregisters itself and sets a
 * flag that another thread can read through the synchronized isConnected; when the target is not
 * connected it only shows a toast.
 */
package com.evvania.qrscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorrarex.qrscanner.R;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    private static final String TAG = ConnectivityChangeReceiver.class.getSimpleName();

    private String targetSsid;
    private boolean connected;

    public ConnectivityChangeReceiver(String targetSsid) {
        this.targetSsid = targetSsid;
        connected = false;
    }

    /**
     * @return true if the target network is connected, false otherwise
     */
    public synchronized boolean isConnected() {
        return connected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String ssid = null;
            // A string under "extraInfo" is taken as the SSID; otherwise the current connection
            // reported by WifiManager is asked.
            if (extras.containsKey("extraInfo")) {
                ssid = extras.getString("extraInfo");
            } else {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    ssid = connectionInfo.getSSID();
                }
            }
            // Example: HomeNet becomes "HomeNet" with quotes, the form WifiInfo.getSSID returns; a
            // null or empty value is left unchanged.
            if (!TextUtils.isEmpty(ssid) && !ssid.startsWith("\"")) {
                ssid = String.format("\"%s\"", ssid);
            }
            NetworkInfo networkInfo = null;
            if (extras.containsKey(WifiManager.EXTRA_NETWORK_INFO)) {
                networkInfo = (NetworkInfo) extras.get(WifiManager.EXTRA_NETWORK_INFO);
            }

            // equals returns false for a null ssid, so a broadcast without any SSID is ignored.
            if (targetSsid.equals(ssid) && networkInfo != null) {
                if (networkInfo.isConnected()) {
                    Toast.makeText(QRScannerApp.getInstance(),
                            String.format(QRScannerApp.getInstance().getResources().getString(R.string.wifi_network_connected), ssid),
                            Toast.LENGTH_LONG).show();

                    try {
                        // The platform throws IllegalArgumentException when this receiver is not
                        // registered with this context; that case is logged and the flag is still
                        // set.
                        context.unregisterReceiver(this);
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }

                    // Written under the receiver's lock so the synchronized isConnected sees it;
                    // nothing here resets it to false.
                    synchronized (this) {
                        connected = true;
                    }
                } else {
                    Toast.makeText(QRScannerApp.getInstance(), String.format(QRScannerApp.getInstance().getResources().getString(R.string.wifi_network_disconnected), ssid), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
