/*
 * Supplies a String id from a HardwareIdManager, either from a manager passed to the static method
 * or from the injected provider in get. Both paths read it through
 * HardwareIdModule.extractHardwareId and NullChecks, so a null id throws instead of being
 * returned.
 */
package unnamed;

/**
 * Binder for primary identifier.
 */
public final class HardwareIdFactory implements Factory<String> {

    private Provider<HardwareIdManager> resultProvider;

    /**
     * Nothing checks the provider for null here, so a null provider fails with
     * NullPointerException only when get runs.
     */
    public HardwareIdFactory(Provider<HardwareIdManager> resultProvider) {
        this.resultProvider = resultProvider;
    }

    /**
     * Factory method.
     *
     * @param result result instance
     * @return non-null result object
     */
    public static String provideHardwareId(HardwareIdManager result) {
        // The hardware id taken from the result is what this binder supplies. The message marks it
        // as never null.
        return NullChecks.checkNotNull(HardwareIdModule.extractHardwareId(result), "Cannot return null from a non-@Nullable @Provides method");
    }

    public String get() {
        // This re-reads the result provider on each call before extracting the hardware id.
        return NullChecks.checkNotNull(HardwareIdModule.extractHardwareId(resultProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
