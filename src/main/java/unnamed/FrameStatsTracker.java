/*
 * Measures rendering frame durations for the whole app and for each screen through activity
 * lifecycle callbacks. register installs the callbacks and starts a task on the handler that logs
 * the app-wide totals every second when they change. Starting and stopping an activity starts and
 * stops both the shared collector and the collector for that activity's screen name. When a
 * MainActivity is destroyed, each screen's counts are summarised, the names of screens with frozen
 * frames or mostly slow frames are reported, and all per-screen collectors are dropped.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseIntArray;

import com.evvania.analytics.FA;
import com.evvania.qrscanner.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@TargetApi(24)
public class FrameStatsTracker implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "FrameStatsTracker";
    /**
     * One second, used both for the first delay and between repeats.
     */
    static final long POLL_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(1);

    /**
     * new Handler() binds to the looper of the thread that builds the tracker, so the logging task
     * runs on that thread.
     */
    final Handler handler = new Handler();
    /**
     * Last logged summary; an equal summary is not logged again.
     */
    private FrameStats lastStats;

    private final FrameStatsCollector currentStats;
    /**
     * Keyed by screen name, so activities that report the same name share one collector.
     */
    private final Map<String, FrameStatsCollector> statsByScreen = new HashMap<>();
    private final Application application;

    public FrameStatsTracker(Context context) {
        application = (Application) context.getApplicationContext();

        currentStats = new FrameStatsCollector();
    }

    public interface ScreenNamed {
        String getScreenName();
    }

    /**
     * An activity can supply its own name through ScreenNamed; otherwise the simple class name is
     * used.
     */
    private String getScreenName(Activity activity) {
        if (activity instanceof ScreenNamed) {
            return ((ScreenNamed) activity).getScreenName();
        } else {
            return activity.getClass().getSimpleName();
        }
    }

    /**
     * Nothing is logged when the shared collector has no counts yet. Summaries with more than half
     * fast frames are logged at debug level, the rest as errors, so exactly 50% logs as an error.
     */
    final void logFrameStats() {
        SparseIntArray[] counts = currentStats.getCounts();
        if (counts == null || counts[0] == null) return;

        FrameStats frameStats = new FrameStats(counts[0]);

        if (frameStats.equals(lastStats)) return;

        lastStats = frameStats;

        String string = String.format(Locale.getDefault(), "app stats: %s", frameStats.toString());
        if (frameStats.fastPercent > 50) {
            Log.d(TAG, string);
        } else {
            Log.e(TAG, string);
        }
    }

    public void register() {
        application.registerActivityLifecycleCallbacks(this);
        // The task reschedules itself after each run, so once registered it repeats every second.
        handler.postDelayed(new LogFrameStatsTask(this), POLL_INTERVAL_MILLIS);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentStats.startTracking(activity);

        String name = getScreenName(activity);
        FrameStatsCollector collector = statsByScreen.get(name);
        if (collector == null) {
            collector = new FrameStatsCollector();
            statsByScreen.put(name, collector);
        }
        // A collector is created the first time a screen starts and reused on later starts.
        collector.startTracking(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        currentStats.stopTracking(activity);

        String screenName = getScreenName(activity);
        FrameStatsCollector collector = statsByScreen.get(screenName);
        if (collector != null) {
            collector.stopTracking(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        getScreenName(activity);
        // Only the destruction of a MainActivity triggers reporting; other activities are ignored
        // here.
        if (!(activity instanceof MainActivity)) {
            return;
        }

        List<String> frozenScreens = new ArrayList<>();
        List<String> slowScreens = new ArrayList<>();
        for (Map.Entry<String, FrameStatsCollector> entry : statsByScreen.entrySet()) {
            String name = entry.getKey();
            SparseIntArray[] counts = entry.getValue().stopAllAndGetCounts();
            if (counts == null) continue;

            FrameStats frameStats = new FrameStats(counts[0]);

            if (frameStats.frozenFrames > 0) {
                frozenScreens.add(name);
            }
            // Below 50% counts as slow, so a screen at exactly 50% is not reported; a screen with
            // no frames gives NaN, which is neither.
            if (frameStats.fastPercent < 50) {
                slowScreens.add(name);
            }
        }
        if (FA.isEnabled()) {
            for (String frozenScreen : frozenScreens) {
                FA.reportFrozenFrames(frozenScreen);
            }
            for (String slowScreen : slowScreens) {
                FA.reportSlowFrames(slowScreen);
            }
        }

        // Clearing means each report covers only screens started since the last one.
        statsByScreen.clear();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    // Logs frame stats for all activities and reschedules itself.
    static class LogFrameStatsTask implements Runnable {

        FrameStatsTracker tracker;

        LogFrameStatsTask(FrameStatsTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public void run() {
            this.tracker.logFrameStats();
            this.tracker.handler.postDelayed(this, FrameStatsTracker.POLL_INTERVAL_MILLIS);
        }
    }

    /**
     * Summarises a histogram keyed by frame duration in milliseconds: at most 16 counts as fast,
     * 700 or more as frozen, and durations in between count only toward the total.
     */
    static class FrameStats {
        final int totalFrames;
        final int fastFrames;
        final double fastPercent;
        final int frozenFrames;

        private FrameStats(SparseIntArray stats) {
            int totalFrames = 0;
            int fastFrames = 0;
            int frozenFrames = 0;

            for (int i = 0; i < stats.size(); i++) {
                int duration = stats.keyAt(i);
                int count = stats.get(duration);

                totalFrames += count;
                if (duration <= 16) {
                    fastFrames += count;
                } else if (duration >= 700) {
                    frozenFrames += count;
                }
            }
            this.totalFrames = totalFrames;
            this.fastFrames = fastFrames;
            // With no frames this is 0 / 0.0, which is NaN rather than an exception.
            this.fastPercent = fastFrames / (double) totalFrames * 100;
            this.frozenFrames = frozenFrames;
        }

        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "%d frames total, %d <16ms (%.2f%%), frozen: %d", totalFrames, fastFrames, fastPercent, frozenFrames);
        }

        /**
         * fastPercent is left out because it is derived from the two counts that are compared.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FrameStats values = (FrameStats) o;

            return totalFrames == values.totalFrames && fastFrames == values.fastFrames && frozenFrames == values.frozenFrames;
        }

        /**
         * Equal counts produce an equal fastPercent, so including it here stays consistent with
         * equals.
         */
        @Override
        public int hashCode() {
            int result = totalFrames;
            result = 31 * result + fastFrames;
            long temp;
            temp = Double.doubleToLongBits(fastPercent);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            return result;
        }
    }
}
