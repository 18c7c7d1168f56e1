/*
 * Builds AcceptanceManagerImpl instances from five providers: storage, network monitor, scheduler,
 * product info and url provider. The providers are kept as given, and nothing is resolved until
 * get. get asks each provider once and passes the results to the manager's constructor in that
 * order. create is a static shorthand for the constructor, which AcceptanceComponentImpl uses when
 * it wires its graph.
 */
package unnamed;

/**
 * Provides initialized manager instance.
 */
public final class AcceptanceManagerFactory implements Factory<AcceptanceManagerImpl> {

    private final Provider<KeyValueStorage> storageProvider;

    private final Provider<NetworkStateMonitor> networkInfoProvider;

    private final Provider<Scheduler> alarmProvider;

    private final Provider<ProductInfo> configProvider;

    private final Provider<UrlProvider> urlProviderProvider;

    /**
     * Constructor.
     *
     * @param storageProvider file storage
     * @param networkInfoProvider network monitor
     * @param alarmProvider alarm task scheduler
     * @param configProvider product info
     * @param urlProviderProvider url provider
     */
    public AcceptanceManagerFactory(Provider<KeyValueStorage> storageProvider,
                                    Provider<NetworkStateMonitor> networkInfoProvider,
                                    Provider<Scheduler> alarmProvider,
                                    Provider<ProductInfo> configProvider,
                                    Provider<UrlProvider> urlProviderProvider) {
        // Only references are stored here; no provider is called until get, so creating the
        // factory builds none of the dependencies.
        this.storageProvider = storageProvider;
        this.networkInfoProvider = networkInfoProvider;
        this.alarmProvider = alarmProvider;
        this.configProvider = configProvider;
        this.urlProviderProvider = urlProviderProvider;
    }

    /**
     * Static factory method.
     *
     * @return new factory instance
     */
    public static AcceptanceManagerFactory create(Provider<KeyValueStorage> storageProvider,
                                                  Provider<NetworkStateMonitor> networkInfoProvider,
                                                  Provider<Scheduler> alarmProvider,
                                                  Provider<ProductInfo> configProvider,
                                                  Provider<UrlProvider> urlProviderProvider) {

        return new AcceptanceManagerFactory(storageProvider, networkInfoProvider, alarmProvider,
            configProvider, urlProviderProvider);
    }

    /**
     * Each call pulls values from every provider and returns a new manager; whether those values
     * are shared between managers depends on the providers passed in.
     */
    public AcceptanceManagerImpl get() {
        return new AcceptanceManagerImpl(
                storageProvider.get(), networkInfoProvider.get(),
                alarmProvider.get(), configProvider.get(), urlProviderProvider.get()
        );
    }

}
