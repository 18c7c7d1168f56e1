/*
 * A provider that asks a HardwareIdModule to start loading a HardwareIdManager on an executor,
 * with the advertising id provider and the context, and returns the non-null Future for it. The
 * static provideFuture does the same with values that are already resolved.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Binder for load future.
 */
public final class FutureProvider implements Factory {

    private HardwareIdModule module;

    private Provider<ExecutorService> executorProvider;

    private Provider<AdvertisingIdProvider> advertisingProvider;

    private Provider<Context> contextProvider;

    public FutureProvider(HardwareIdModule module, Provider<ExecutorService> executorProvider, Provider<AdvertisingIdProvider> advertisingProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.executorProvider = executorProvider;
        this.advertisingProvider = advertisingProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Factory method.
     *
     * @param module            module instance
     * @param executor          executor instance
     * @param advertisingIdProvider provider instance
     * @param context           context instance
     * @return non-null future object
     */
    public static Future<HardwareIdManager> provideFuture(HardwareIdModule module, ExecutorService executor, AdvertisingIdProvider advertisingIdProvider, Context context) {
        return NullChecks.checkNotNull(module.submitLoad(executor, advertisingIdProvider, context), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Each call resolves the three providers and calls submitLoad again; whether a single load is
     * reused depends on the module or on whatever wraps this provider.
     */
    public Future<HardwareIdManager> get() {
        return NullChecks.checkNotNull(module.submitLoad(executorProvider.get(), advertisingProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
