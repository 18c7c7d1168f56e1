/*
 * Exposes the executor of a HardwareIdModule as a provider and throws when the module returns
 * null.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

/**
 * Binder for loading executor.
 */
public final class ExecutorProvider implements Factory {

    private HardwareIdModule module;

    public ExecutorProvider(HardwareIdModule module) {
        this.module = module;
    }

    /**
     * Factory method.
     *
     * @param module module instance
     * @return configured executor service
     */
    public static ExecutorService provideExecutor(HardwareIdModule module) {
        return NullChecks.checkNotNull(module.getExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Asks the module on every call, so it returns whatever getExecutor returns at that moment.
     */
    public ExecutorService get() {
        return NullChecks.checkNotNull(module.getExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
