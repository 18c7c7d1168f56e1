/*
 * A broadcast receiver that refreshes the hardware id on an injected executor, then asks the
 * scheduler for the next run one day after the refresh. createIntent builds the explicit intent,
 * with its action set, that targets this receiver.
 */
package com.dorrarex.hardwareidadapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.HardwareIdComponent;
import unnamed.HardwareIdManager;
import unnamed.HardwareIdUpdateScheduler;

public class HardwareIdUpdateTaskReceiver extends BroadcastReceiver {
    public static Intent createIntent(Context context) {
        final Intent intent = new Intent(context, HardwareIdUpdateTaskReceiver.class);
        intent.setAction("com.dorrarex.ksn_agr.ACTION_UPDATE_HARDWARE_ID");
        return intent;
    }

    public ExecutorService executor;
    public HardwareIdManager hardwareIdUpdater;
    public HardwareIdUpdateScheduler updateScheduler;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fields are injected lazily on the first receive; if any one of them is missing, the
        // whole component injects again.
        if (executor == null || hardwareIdUpdater == null || updateScheduler == null) {
            HardwareIdComponent.get().inject(this);
        }
        executor.execute(() -> {
            hardwareIdUpdater.refresh(null, null);
            // Scheduling runs after the refresh inside the same task, so the next run is timed
            // from when the refresh finished, not from when the broadcast arrived.
            updateScheduler.schedule(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1L));
        });
    }
}
