package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Factory and controller.
 */
public final class AcceptanceComponentImpl extends AcceptanceComponent {

    private ContextProvider contextProvider;

    private bkt<File> cacheFileProvider;

    private bkt<FileStorage> storageProvider;

    private bkt<NetworkStateMonitor> networkInfoProvider;

    private bkt<AlarmTaskScheduler> alarmTaskProvider;

    private ConfigProvider configProvider;

    private LinkProvider linkProvider;

    private bkt<ShareLinksUrlProvider> linkHandlerProvider;

    private bkt<AcceptanceManagerImpl> acceptanceProvider;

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
     * Order matters here. Each provider is built from ones assigned above it, so context comes
     * first and the manager last.
     */
    private void initialize(final Builder builder) {

        // Context, config and links come straight from the core component, which is asked again on
        // every read.
        this.contextProvider = new ContextProvider(builder.component);
        this.cacheFileProvider = bhr.a(StateFileFactory.create(contextProvider));
        this.storageProvider = bhr.a(FileStorageFactory.create(cacheFileProvider));
        this.networkInfoProvider = bhr.a(NetworkInfoProviderFactory.create(contextProvider));
        this.alarmTaskProvider = bhr.a(AlarmTaskSchedulerFactory.create(contextProvider));
        this.configProvider = new ConfigProvider(builder.component);
        this.linkProvider = new LinkProvider(builder.component);
        this.linkHandlerProvider = bhr.a(LinkHandlerFactory.create(linkProvider));
        // The raw casts let the concrete provider types fill the interface-typed parameters of the
        // factory, since generic types do not convert.
        this.acceptanceProvider = bhr.a(AcceptanceManagerFactory.create(
                (bkt) storageProvider,
                networkInfoProvider,
                (bkt) alarmTaskProvider,
                configProvider,
                (bkt) linkHandlerProvider
        ));
    }

    @Override
    public AcceptanceManager getManager() {
        // This returns whatever the manager provider yields. Whether that is one shared manager
        // depends on how it was wrapped above.
        return acceptanceProvider.b();
    }

    /**
     * Configuration builder.
     */
    public static final class Builder {
        private CoreComponent component;

        private Builder() {
        }

        public Builder setComponent(CoreComponent component) {
            this.component = bhu.a(component);
            return this;
        }

        public AcceptanceComponent build() {
            // build refuses to run without a core component, because every bridge provider below
            // reads from it.
            if (component == null) {
                throw new IllegalStateException(CoreComponent.class.getCanonicalName() + " must be set");
            }
            return new AcceptanceComponentImpl(this);
        }
    }

    /**
     * This bridges the core component's context into the provider graph. A null context breaks the
     * component contract.
     */
    static class ContextProvider implements bkt {

        private final CoreComponent component;

        ContextProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object b() {
            return provideContext();
        }

        public Context provideContext() {
            return bhu.a(component.getContext(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * This is the same bridge for product info. It feeds the acceptance manager directly, without
     * further wrapping.
     */
    static class ConfigProvider implements bkt {

        private final CoreComponent component;

        ConfigProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object b() {
            return provideConfig();
        }

        public ProductInfo provideConfig() {
            return bhu.a(component.getProductInfo(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * This is the same bridge for share links, which LinkHandlerFactory turns into the url
     * provider.
     */
    static class LinkProvider implements bkt {

        private final CoreComponent component;

        LinkProvider(CoreComponent component) {
            this.component = component;
        }

        @Override
        public Object b() {
            return provideLinks();
        }

        public ShareLinks provideLinks() {
            return bhu.a(component.getShareLinks(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
