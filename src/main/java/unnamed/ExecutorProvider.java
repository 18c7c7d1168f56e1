package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * Binder for loading executor.
 */
public final class ExecutorProvider implements Factory {

    private HardwareIdStorage2 module;

    public ExecutorProvider(HardwareIdStorage2 module) {
        this.module = module;
    }

    /**
     * Factory method.
     *
     * @param module module instance
     * @return configured executor service
     */
    public static ExecutorService provideExecutor(HardwareIdStorage2 module) {
        return NullChecks.checkNotNull(module.getExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public ExecutorService get() {
        // Both paths ask the module each time, so whether one executor is shared depends on
        // getExecutor, not on this binder.
        return NullChecks.checkNotNull(module.getExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
