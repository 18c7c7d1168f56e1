/*
 * Turns a Future from the supplied provider into a HardwareIdManager by passing it to the module's
 * awaitInfo, and throws on a null result.
 */
package unnamed;

import java.util.concurrent.Future;

/**
 * Binder for result future.
 */
public final class FutureResultProvider implements Factory {

    private HardwareIdModule module;

    private Provider<Future<HardwareIdManager>> futureProvider;

    public FutureResultProvider(HardwareIdModule module, Provider<Future<HardwareIdManager>> futureProvider) {
        this.module = module;
        this.futureProvider = futureProvider;
    }

    /**
     * Factory method.
     *
     * @param module module instance
     * @param future future instance
     * @return non-null result object
     */
    public static HardwareIdManager provideResult(HardwareIdModule module, Future<HardwareIdManager> future) {
        return NullChecks.checkNotNull(module.awaitInfo(future), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Gets a Future from the provider on every call, so if that provider starts a new load each
     * time, each get handles its own load.
     */
    public HardwareIdManager get() {
        return NullChecks.checkNotNull(module.awaitInfo(futureProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
