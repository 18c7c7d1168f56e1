/*
 * Sets an alarm that sends a broadcast to the hardware-id update receiver at a given wall-clock
 * time.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.dorrarex.hardwareidadapter.HardwareIdUpdateTaskReceiver;

/**
 * Scheduler for worker.
 */
public class HardwareIdUpdateScheduler {

    private final Context context;
    private final AlarmManager alarmManager;

    HardwareIdUpdateScheduler(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Perform request scheduling.
     *
     * @param triggerAtMillis wall clock time in millis at which the alarm fires
     */
    public void schedule(long triggerAtMillis) {
        // Reusing one request code with FLAG_UPDATE_CURRENT makes every call produce an equal
        // PendingIntent, so a new schedule replaces the pending alarm. FLAG_IMMUTABLE keeps the
        // receiver's intent from being altered when the alarm fires.
        final PendingIntent intent = PendingIntent.getBroadcast(
                context,
                9002,
                HardwareIdUpdateTaskReceiver.createIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // RTC_WAKEUP takes a System.currentTimeMillis-based time and wakes the device; the API
        // checks pick the call that keeps the alarm exact, and from API 23 it also fires in Doze.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, intent);
        }
    }
}
