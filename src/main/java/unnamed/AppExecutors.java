/*
 * Static holder of two lazily created executors, a single background thread and one that posts to
 * the main looper, plus an enabled flag. Both getters use double-checked locking on the class with
 * volatile fields, so each executor is created once and the same instance is returned to all
 * callers afterwards.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Provides access for in-app executors.
 */
public final class AppExecutors {

    private static volatile Executor backgroundExecutor;

    private static volatile Executor mainExecutor;

    private static volatile boolean enabled = true;

    /**
     * Throws on any instantiation, including by reflection, since every member is static.
     */
    private AppExecutors() {
        throw new RuntimeException("NoInstance!");
    }

    /**
     * Access to executor configured as single thread.
     *
     * @return executor instance
     */
    public static Executor background() {

        if (null == backgroundExecutor) {
            synchronized (AppExecutors.class) {
                if (null == backgroundExecutor) {
                    // A single thread runs submitted tasks one at a time, in submission order.
                    backgroundExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }

        return backgroundExecutor;
    }

    /**
     * Access to main thread handler.
     *
     * @return executor instance
     */
    public static Executor main() {

        if (null == mainExecutor) {
            synchronized (AppExecutors.class) {
                if (null == mainExecutor) {
                    mainExecutor = new MainThreadExecutor();
                }
            }
        }

        return mainExecutor;
    }

    /**
     * Returns the enabled flag.
     *
     * @return if instance is enabled
     */
    public static boolean isEnabled() {
        return enabled;
    }

    static class MainThreadExecutor implements Executor {

        private final Handler handler = new Handler(Looper.getMainLooper());

        private MainThreadExecutor() {
        }

        @Override
        public void execute(Runnable command) {
            // Queues the command on the main thread and never runs it inline, even when called
            // from the main thread.
            handler.post(command);
        }
    }
}
