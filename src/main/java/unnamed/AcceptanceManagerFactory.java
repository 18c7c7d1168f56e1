package unnamed;

/**
 * Provides initialized manager instance.
 */
public final class AcceptanceManagerFactory implements bhs {

    private final bkt<KeyValueStorage> storageProvider;

    private final bkt<NetworkStateMonitor> networkInfoProvider;

    private final bkt<Scheduler> alarmProvider;

    private final bkt<ProductInfo> configProvider;

    private final bkt<UrlProvider> settingsProvider;

    /**
     * Constructor.
     *
     * @param storageProvider file storage
     * @param networkInfoProvider network monitor
     * @param alarmProvider alarm task scheduler
     * @param configProvider product info
     * @param settingsProvider url provider
     */
    public AcceptanceManagerFactory(bkt<KeyValueStorage> storageProvider,
                                    bkt<NetworkStateMonitor> networkInfoProvider,
                                    bkt<Scheduler> alarmProvider,
                                    bkt<ProductInfo> configProvider,
                                    bkt<UrlProvider> settingsProvider) {
        // Providers are only stored here. None is read until get, so construction never touches
        // the context or files.
        this.storageProvider = storageProvider;
        this.networkInfoProvider = networkInfoProvider;
        this.alarmProvider = alarmProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Static factory method.
     *
     * @return new factory instance
     */
    public static AcceptanceManagerFactory create(bkt<KeyValueStorage> storageProvider,
                                                  bkt<NetworkStateMonitor> networkInfoProvider,
                                                  bkt<Scheduler> alarmProvider,
                                                  bkt<ProductInfo> configProvider,
                                                  bkt<UrlProvider> settingsProvider) {

        // This matches the constructor and is the entry point AcceptanceComponentImpl uses to
        // build the graph.
        return new AcceptanceManagerFactory(storageProvider, networkInfoProvider, alarmProvider,
            configProvider, settingsProvider);
    }

    /**
     * Every call builds a new manager, and with it a new engine, reading all five providers
     * afresh. Sharing one manager is up to whoever wraps this factory.
     */
    public AcceptanceManagerImpl get() {
        return new AcceptanceManagerImpl(
                storageProvider.b(), networkInfoProvider.b(),
                alarmProvider.b(), configProvider.b(), settingsProvider.b()
        );
    }

    @Override
    public Object b() {
        return get();
    }
}
