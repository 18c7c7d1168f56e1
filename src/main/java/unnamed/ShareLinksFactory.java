package unnamed;

import android.content.Context;

/**
 * Constructs redirect links handler.
 */
public final class ShareLinksFactory implements Factory<ShareLinks> {

    private final Provider<Context> contextProvider;

    private final Provider<SslContextProvider> sslProvider;

    private final Provider<ProductInfo> configProvider;

    /**
     * Ctor.
     *
     * @param contextProvider application context
     * @param sslProvider TLS config
     * @param configProvider product info
     */
    public ShareLinksFactory(Provider<Context> contextProvider,
                             Provider<SslContextProvider> sslProvider,
                             Provider<ProductInfo> configProvider) {
        // The constructor only stores the providers. Nothing is resolved until get.
        this.contextProvider = contextProvider;
        this.sslProvider = sslProvider;
        this.configProvider = configProvider;
    }

    /**
     * Static factory method.
     *
     * @param contextProvider application context
     * @param sslProvider TLS config
     * @param configProvider product info
     * @return new factory instance
     */
    public static ShareLinksFactory create(Provider<Context> contextProvider,
                                           Provider<SslContextProvider> sslProvider,
                                           Provider<ProductInfo> configProvider) {

        return new ShareLinksFactory(contextProvider, sslProvider, configProvider);
    }

    /**
     * This builds a new link handler per call. The context, TLS config and product info are read
     * from their providers at that moment.
     */
    public ShareLinksImpl get() {
        return new ShareLinksImpl(contextProvider.get(), sslProvider.get(), configProvider.get());
    }
}
