/*
 * Schedules a wake-up broadcast to the task receiver at a wall-clock time, choosing the most exact
 * AlarmManager call that the running API level offers.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.dorrarex.ksn_agr.KsnAgrTaskReceiver;

/**
 * Defines strategy of worker launch.
 */
class AlarmTaskScheduler implements Scheduler {

    private final Context context;

    private final AlarmManager alarmManager;

    /**
     * Constructor.
     *
     * @param context application context
     */
    AlarmTaskScheduler(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public void schedule(long triggerAtMillis) {

        // The fixed request code with FLAG_UPDATE_CURRENT yields an equal PendingIntent on every
        // call, so AlarmManager replaces any earlier alarm instead of adding a second one.
        final PendingIntent intent = PendingIntent.getBroadcast(
                context,
                9001,
                KsnAgrTaskReceiver.createIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // From API 23, setExactAndAllowWhileIdle also fires in Doze; API 19 to 22 need setExact
        // because set is inexact there; older levels use set.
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
