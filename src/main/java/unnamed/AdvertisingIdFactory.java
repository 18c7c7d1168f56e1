/*
 * Supplies the advertising id as a Factory<String>. It reads the id from a HardwareIdManager
 * through HardwareIdModule.extractAdvertisingId and passes the result through
 * NullChecks.checkNotNull. The static method works on a manager the caller already has, while get
 * asks its provider for one on every call.
 */
package unnamed;

/**
 * Binder for secondary identifier.
 */
public final class AdvertisingIdFactory implements Factory<String> {

    /**
     * Nothing is cached: each get goes back to this provider.
     */
    private Provider<HardwareIdManager> resultProvider;

    public AdvertisingIdFactory(Provider<HardwareIdManager> resultProvider) {
        this.resultProvider = resultProvider;
    }

    /**
     * Factory method.
     *
     * @param result result instance
     * @return non-null result object
     */
    public static String provideAdvertisingId(HardwareIdManager result) {
        // The advertising id taken from the result is what this binder supplies. The message marks
        // it as never null.
        return NullChecks.checkNotNull(HardwareIdModule.extractAdvertisingId(result), "Cannot return null from a non-@Nullable @Provides method");
    }

    public String get() {
        // This re-reads the result provider on each call before extracting the advertising id.
        return NullChecks.checkNotNull(HardwareIdModule.extractAdvertisingId(resultProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
