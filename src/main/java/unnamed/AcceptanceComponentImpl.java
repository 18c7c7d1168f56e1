/*
 * Builds the dependency graph behind AcceptanceManager from an AppComponent and hands out the
 * manager. The Builder checks that an AppComponent is set, the constructor wires provider objects
 * in initialize, and getManager asks the last provider for the manager. The three nested adapters
 * turn AppComponent getters (context, settings, share links) into Provider objects that fail on
 * null. The factories chain them: the context feeds the state file, network monitor and alarm
 * scheduler, the file feeds the storage, the links feed the url provider, and all of these feed
 * AcceptanceManagerFactory.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Factory and controller.
 */
public final class AcceptanceComponentImpl extends AcceptanceComponent {

    private ContextProvider contextProvider;

    private Provider<File> stateFileProvider;

    private Provider<FileStorage> storageProvider;

    private Provider<NetworkStateMonitor> networkInfoProvider;

    private Provider<AlarmTaskScheduler> alarmTaskProvider;

    private ConfigProvider configProvider;

    private LinkProvider linkProvider;

    private Provider<ShareLinksUrlProvider> linkHandlerProvider;

    private Provider<AcceptanceManagerImpl> acceptanceProvider;

    /**
     * Constructor.
     *
     * @param builder configuration
     */
    private AcceptanceComponentImpl(Builder builder) {
        initialize(builder);
    }

    /**
     * Creates a builder.
     *
     * @return new instance of builder
     */
    public static Builder builder() {

        return new Builder();
    }

    /**
     * Assignment order matters: each provider is created before the line that passes it on. For
     * example, stateFileProvider must exist before FileStorageFactory.create receives it, or that
     * factory would capture null.
     */
    private void initialize(final Builder builder) {

        this.contextProvider = new ContextProvider(builder.component);
        this.stateFileProvider = ScopedProvider.of(StateFileFactory.create(contextProvider));
        this.storageProvider = ScopedProvider.of(FileStorageFactory.create(stateFileProvider));
        this.networkInfoProvider = ScopedProvider.of(NetworkInfoProviderFactory.create(contextProvider));
        this.alarmTaskProvider = ScopedProvider.of(AlarmTaskSchedulerFactory.create(contextProvider));
        this.configProvider = new ConfigProvider(builder.component);
        this.linkProvider = new LinkProvider(builder.component);
        this.linkHandlerProvider = ScopedProvider.of(ShareLinksUrlProviderFactory.create(linkProvider));
        // The raw (Provider) casts let providers of the concrete types (file storage, alarm
        // scheduler, url provider) go where AcceptanceManagerFactory expects providers of the
        // interfaces those types are used as.
        this.acceptanceProvider = ScopedProvider.of(AcceptanceManagerFactory.create(
                (Provider) storageProvider,
                networkInfoProvider,
                (Provider) alarmTaskProvider,
                configProvider,
                (Provider) linkHandlerProvider
        ));
    }

    @Override
    public AcceptanceManager getManager() {
        // Delegates to the provider wrapped by ScopedProvider.of, which builds the manager through
        // AcceptanceManagerFactory.get.
        return acceptanceProvider.get();
    }

    /**
     * Configuration builder.
     */
    public static final class Builder {
        private AppComponent component;

        private Builder() {
        }

        /**
         * Rejects null at once through NullChecks.checkNotNull, so a null component fails here
         * rather than in build.
         */
        public Builder setComponent(AppComponent component) {
            this.component = NullChecks.checkNotNull(component);
            return this;
        }

        /**
         * Fails with IllegalStateException when setComponent was never called, since every adapter
         * provider reads from the component.
         */
        public AcceptanceComponent build() {
            if (component == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new AcceptanceComponentImpl(this);
        }
    }

    /**
     * Adapts AppComponent.getContext to a Provider; get and provideContext both return the context
     * and throw when the component returns null.
     */
    static class ContextProvider implements Provider {

        private final AppComponent component;

        ContextProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return provideContext();
        }

        public Context provideContext() {
            return NullChecks.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * The same adapter for AppComponent.getSettings, returned as ProductInfo for the
     * configProvider parameter of AcceptanceManagerFactory.
     */
    static class ConfigProvider implements Provider {

        private final AppComponent component;

        ConfigProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return provideConfig();
        }

        public ProductInfo provideConfig() {
            return NullChecks.checkNotNull(component.getSettings(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * This is the same bridge for share links, which ShareLinksUrlProviderFactory turns into the
     * url provider.
     */
    static class LinkProvider implements Provider {

        private final AppComponent component;

        LinkProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return provideLinks();
        }

        public ShareLinks provideLinks() {
            return NullChecks.checkNotNull(component.getShareLinks(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
