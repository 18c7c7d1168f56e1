/*
 * Loads a HardwareIdManager once in the background and hands out its ids. submitLoad schedules
 * HardwareIdManagerFactory.create on an executor and caches the Future. awaitInfo blocks until
 * that manager is ready, and the static extractors then read the ids from it.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

class HardwareIdModule {
    /**
     * Set by the first submitLoad and never cleared, so every later caller shares the same load
     * and the same manager.
     */
    private Future<HardwareIdManager> cachedFuture;

    /**
     * Single thread, so loads run one at a time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    static Context getAppContext(Application app) {
        return app.getApplicationContext();
    }

    static String extractHardwareId(HardwareIdManager info) {
        return info.getSecondaryId();
    }

    static String extractAdvertisingId(HardwareIdManager info) {
        return info.getHardwareId();
    }

    /**
     * Blocks the caller until the future completes.
     */
    HardwareIdManager awaitInfo(Future<HardwareIdManager> future) {
        // Both a failed create and an interrupted wait come out as IllegalStateException with the
        // cause attached, so callers handle no checked exceptions.
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    ExecutorService getExecutor() {
        return executor;
    }

    /**
     * The executor argument is used, not necessarily this module's own. The fixed prefs name and
     * forceRefresh false mean that ids stored by an earlier run are reused.
     */
    Future<HardwareIdManager> submitLoad(
            ExecutorService executor, AdvertisingIdProvider advertisingIdProvider, Context context
    ) {
        // Only the first call submits a load. Later calls reuse that future and ignore their
        // arguments.
        if (cachedFuture == null) {
            cachedFuture = executor.submit(
                () -> HardwareIdManagerFactory.create(advertisingIdProvider, context, "HardwareIdAdapterStorage", false)
            );
        }
        return cachedFuture;
    }
}
