/*
 * Holds the app-wide values passed in at construction (the Application, the URL router factory,
 * two ProductInfo objects and an SSL context provider) and exposes them through package-private
 * getters. Static helpers derive the app context, the default SharedPreferences and a new IO
 * thread pool. The factory classes read from it, and its final fields never change after
 * construction.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class AppModule {
    private final Application application;
    private final UrlRouter.Factory builder;
    private final ProductInfo storage;
    private final ProductInfo settings;
    private final SslContextProvider sslContextProvider;

    public AppModule(Application application, UrlRouter.Factory builder, ProductInfo storage, ProductInfo settings, SslContextProvider sslContextProvider) {
        this.application = application;
        this.builder = builder;
        this.storage = storage;
        this.settings = settings;
        this.sslContextProvider = sslContextProvider;
    }

    /**
     * Returns the application-level context, which lives as long as the process rather than as
     * long as one activity.
     */
    static Context getAppContext(Application application) {
        return application.getApplicationContext();
    }

    static SharedPreferences getDefaultPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Fixed pool with twice as many threads as there are processors; threads are named "io-thread-N".
     */
    static Executor newIoExecutor() {
        // With 4 available processors the pool has 8 threads; each call creates a separate pool.
        return Executors.newFixedThreadPool(
                2 *  Runtime.getRuntime().availableProcessors(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable);
                        // The counter is static, so numbering runs on across every pool: the first
                        // thread created anywhere is io-thread-1, the next is io-thread-2.
                        thread.setName("io-thread-" + threadIndex.incrementAndGet());
                        return thread;
                    }
                }
        );
    }

    Application getApplication() {
        return application;
    }

    UrlRouter.Factory getBuilder() {
        return builder;
    }

    ProductInfo getStorage() {
        return storage;
    }

    ProductInfo getSettings() {
        return settings;
    }

    SslContextProvider getSslContextProvider() {
        return sslContextProvider;
    }

    // thread index is used as a suffix in thread name
    private static final AtomicInteger threadIndex = new AtomicInteger();
}
