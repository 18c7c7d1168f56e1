// Stand-in for the vendor SDK's network-state notifier (com.kavsdk.impl): reads the real state from
// ConnectivityManager and keeps the last one published. getInstance hands out the project's own
// notifiers, DeviceIdleMonitor (Android 6+) or PowerSaveMonitor.
package com.kavsdk.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;

import unnamed.DeviceIdleMonitor;
import unnamed.PowerSaveMonitor;

public class NetworkStateNotifier implements NetworkStateNotifierInterface {

    private static NetworkStateNotifier instance;

    protected final Context a;
    private volatile NetworkState state;

    protected NetworkStateNotifier(Context context) {
        a = context;
        state = a(context);
    }

    public static synchronized NetworkStateNotifier getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new DeviceIdleMonitor(app) : new PowerSaveMonitor(app);
        }
        return instance;
    }

    /** Reads the current network state. */
    @SuppressWarnings("deprecation")
    public static NetworkState a(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkState.Disconnected;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.ConnectedWIFI : NetworkState.ConnectedMobile;
    }

    /** Publishes a state when it changed. */
    public void a(NetworkState networkState) {
        a(networkState, false);
    }

    /** Publishes a state; force publishes it even when unchanged. */
    public void a(NetworkState networkState, boolean force) {
        if (force || networkState != state) {
            state = networkState;
        }
    }

    public int getNativeIndex() {
        return state.getNativeIndex();
    }
}
