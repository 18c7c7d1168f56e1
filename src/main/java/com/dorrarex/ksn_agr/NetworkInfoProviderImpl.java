/*
 * Reports connectivity and notifies listeners when a connectivity broadcast arrives while the
 * device is connected. The instance registers itself as a receiver when the first listener is
 * added and unregisters when the last one is removed, so registration follows whether the listener
 * set is empty. getState classifies the active network and treats Ethernet like Wi-Fi.
 */
package com.dorrarex.ksn_agr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.NetworkStateMonitor;
import unnamed.NullChecks;

public class NetworkInfoProviderImpl extends BroadcastReceiver implements NetworkStateMonitor {
    private final Context context;
    /**
     * A copy-on-write set lets onReceive iterate while listeners are added or removed, and adding
     * the same listener twice keeps one entry.
     */
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();

    enum State {Disconnected, ConnectedWiFi, ConnectedMobile;
        boolean isConnected() {
            return ConnectedWiFi == this || ConnectedMobile == this;
        }
    }

    public NetworkInfoProviderImpl(Context context) {
        this.context = context;
    }

    @Override
    public void addListener(Listener l) {
        // Checked before adding, so only the change from empty to non-empty registers the
        // receiver.
        if (listeners.isEmpty()) {
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        listeners.add(l);
    }

    @Override
    public boolean isConnected() {
        return getState(context).isConnected();
    }

    @Override
    public void removeListener(Listener l) {
        listeners.remove(l);

        if (listeners.isEmpty()) {
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle b = intent.getExtras();
        if (b != null) {
            b.keySet();
        }

        // Listeners are told only about broadcasts that arrive while connected; losing the
        // connection notifies no one.
        if (getState(context).isConnected()) {
            for (Listener l : listeners) {
                l.onChanged();
            }
        }
    }

    static State getState(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = NullChecks.checkNotNull(connectivityManager, "ConnectivityManager is null").getActiveNetworkInfo();
        // A network that is still connecting already counts as connected. Any connected type other
        // than Wi-Fi or Ethernet is reported as mobile.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            if (ConnectivityManager.TYPE_WIFI == activeNetwork.getType() ||
                    ConnectivityManager.TYPE_ETHERNET == activeNetwork.getType()) {
                return State.ConnectedWiFi;
            } else {
                return State.ConnectedMobile;
            }
        } else {
            return State.Disconnected;
        }
    }
}
