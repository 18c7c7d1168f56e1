package unnamed;

import android.content.Context;

/**
 * Constructs redirect links handler.
 */
public final class ShareLinksFactory implements bhs {

    private final bkt<Context> contextProvider;

    private final bkt<SslContextProvider> sslProvider;

    private final bkt<ProductInfo> configProvider;

    /**
     * Ctor.
     *
     * @param contextProvider application context
     * @param sslProvider TLS config
     * @param configProvider product info
     */
    public ShareLinksFactory(bkt<Context> contextProvider,
                             bkt<SslContextProvider> sslProvider,
                             bkt<ProductInfo> configProvider) {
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
    public static ShareLinksFactory create(bkt<Context> contextProvider,
                                           bkt<SslContextProvider> sslProvider,
                                           bkt<ProductInfo> configProvider) {

        return new ShareLinksFactory(contextProvider, sslProvider, configProvider);
    }

    /**
     * This builds a new link handler per call. The context, TLS config and product info are read
     * from their providers at that moment.
     */
    public ShareLinksImpl get() {
        return new ShareLinksImpl(contextProvider.b(), sslProvider.b(), configProvider.b());
    }

    @Override
    public Object b() {
        return get();
    }
}
