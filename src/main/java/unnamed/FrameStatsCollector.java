/*
 * Builds per-metric histograms of frame timings for the windows of tracked activities. The outer
 * class is a facade: on API 24 and above it delegates to `Api24FrameStatsCollector`; below that it
 * delegates to a base class whose methods do nothing and return `null`. Bit `i` of the metric mask
 * enables slot `counts[i]`, a `SparseIntArray` that maps a duration rounded to whole milliseconds
 * to the number of frames with that duration. All tracked activities feed the same histograms,
 * through one listener on a static background `HandlerThread` that the first `startTracking` call
 * creates. The query methods return the live array, not a copy.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseIntArray;
import android.view.FrameMetrics;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FrameStatsCollector {

    @TargetApi(24)
    static class Api24FrameStatsCollector extends FrameStatsCollectorBase {

        /**
         * Slot `i` belongs to mask bit `1 << i`. A slot stays `null` until `startTracking` runs
         * with its bit set.
         */
        private SparseIntArray[] counts = new SparseIntArray[9];

        /**
         * Static, so every collector instance shares one thread and handler for metric callbacks.
         */
        private static HandlerThread handlerThread;
        private static Handler handler;

        /**
         * Weak references, so tracking does not keep a finished activity reachable.
         */
        private ArrayList<WeakReference<Activity>> trackedActivities = new ArrayList<>();
        /**
         * Bits 0x1 through 0x100 select total, input, layout/measure, draw, sync, command-issue
         * (0x20), swap-buffers (0x40), unknown-delay and animation durations.
         */
        private int metricMask;

        Window.OnFrameMetricsAvailableListener frameListener = new Window.OnFrameMetricsAvailableListener() {
            @Override
            public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
                // Runs on the background handler thread. Each enabled metric adds one sample to
                // its own slot, so the order of these checks does not matter, even though the 0x40
                // check comes before 0x20.
                if ((metricMask & 0x1) != 0)
                    addSample(counts[0], frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION));

                if ((metricMask & 0x2) != 0)
                    addSample(counts[1], frameMetrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION));

                if ((metricMask & 0x4) != 0)
                    addSample(counts[2], frameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION));

                if ((metricMask & 0x8) != 0)
                    addSample(counts[3], frameMetrics.getMetric(FrameMetrics.DRAW_DURATION));

                if ((metricMask & 0x10) != 0)
                    addSample(counts[4], frameMetrics.getMetric(FrameMetrics.SYNC_DURATION));

                if ((metricMask & 0x40) != 0)
                    addSample(counts[6], frameMetrics.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION));

                if ((metricMask & 0x20) != 0)
                    addSample(counts[5], frameMetrics.getMetric(FrameMetrics.COMMAND_ISSUE_DURATION));

                if ((metricMask & 0x80) != 0)
                    addSample(counts[7], frameMetrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION));

                if ((metricMask & 0x100) != 0)
                    addSample(counts[8], frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION));
            }
        };

        Api24FrameStatsCollector(int metricMask) {
            this.metricMask = metricMask;
        }

        @Override
        public void startTracking(Activity activity) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread("FrameMetricsAggregator");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }

            // Slots are allocated only for enabled bits and only once, so histograms keep
            // accumulating across activities and across repeated `startTracking` calls.
            for (int i = 0; i <= 8; i++) {
                if (counts[i] == null && (metricMask & (1 << i)) != 0)
                    counts[i] = new SparseIntArray();
            }

            activity.getWindow().addOnFrameMetricsAvailableListener(frameListener, handler);
            trackedActivities.add(new WeakReference<>(activity));
        }

        /**
         * Rounds nanoseconds to the nearest millisecond: 16,600,000 ns gives (16,600,000 +
         * 500,000) / 1,000,000 = 17, and 16,400,000 gives 16. Negative values are dropped. A
         * missing key reads as 0, so the first sample in a bucket stores 1.
         */
        void addSample(SparseIntArray sparseIntArray, long value) {
            if (sparseIntArray == null)
                return;

            int index = (int) ((value + 500000) / 1000000); // Nearest ms value
            if (value >= 0)
                sparseIntArray.put(index, sparseIntArray.get(index) + 1);
        }

        @Override
        public SparseIntArray[] stopAllAndGetCounts() {
            // Iterates from the end, so `remove(i)` only shifts entries that have already been
            // visited.
            for (int i = trackedActivities.size() - 1; i >= 0; i--) {
                WeakReference<Activity> activityWeakReference = trackedActivities.get(i);
                Activity activity = activityWeakReference.get();
                if (activityWeakReference.get() == null)
                    continue;

                activity.getWindow().removeOnFrameMetricsAvailableListener(frameListener);
                trackedActivities.remove(i);
            }
            return counts;
        }

        @Override
        public SparseIntArray[] getCounts() {
            return counts;
        }

        @Override
        public SparseIntArray[] stopTracking(Activity activity) {
            // Breaking right after `remove` keeps the iterator from advancing over a modified
            // list. The listener is removed from the window whether or not the activity was found
            // in the list.
            for (WeakReference<Activity> i : trackedActivities) {
                if (i.get() == activity) {
                    trackedActivities.remove(i);
                    break;
                }
            }
            activity.getWindow().removeOnFrameMetricsAvailableListener(frameListener);
            return counts;
        }
    }

    /**
     * Fallback used below API 24. Tracking does nothing and every query returns `null`, so callers
     * must handle `null`.
     */
    static class FrameStatsCollectorBase {
        private FrameStatsCollectorBase() {
        }

        public void startTracking(Activity activity) {
        }

        public SparseIntArray[] stopAllAndGetCounts() {
            return null;
        }

        public SparseIntArray[] getCounts() {
            return null;
        }

        public SparseIntArray[] stopTracking(Activity activity) {
            return null;
        }
    }

    private FrameStatsCollectorBase collector;

    public FrameStatsCollector() {
        // Mask 1 enables only the total frame duration.
        this(1);
    }

    public FrameStatsCollector(int metricMask) {

        // The implementation is chosen once, at construction.
        if (Build.VERSION.SDK_INT >= 24) {
            collector = new Api24FrameStatsCollector(metricMask);
        } else {
            collector = new FrameStatsCollectorBase();
        }
    }

    public void startTracking(Activity activity) {
        collector.startTracking(activity);
    }

    public SparseIntArray[] stopAllAndGetCounts() {
        return collector.stopAllAndGetCounts();
    }

    public SparseIntArray[] getCounts() {
        return collector.getCounts();
    }

    public SparseIntArray[] stopTracking(Activity activity) {
        return collector.stopTracking(activity);
    }
}
