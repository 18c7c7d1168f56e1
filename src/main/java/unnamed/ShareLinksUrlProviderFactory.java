/*
 * Each instance holds only the links provider. create and the constructor are equivalent, and a
 * null provider fails only once get calls it.
 */
package unnamed;

/**
 * Provides url provider built from share links.
 */
public final class ShareLinksUrlProviderFactory implements Factory<ShareLinksUrlProvider> {

    /**
     * Read on every get, so wrapping it in ScopedProvider would make all the url providers share
     * one ShareLinks.
     */
    private final Provider<ShareLinks> linksProvider;

    /**
     * Ctor.
     *
     * @param linksProvider share links provider
     */
    public ShareLinksUrlProviderFactory(Provider<ShareLinks> linksProvider) {
        this.linksProvider = linksProvider;
    }

    /**
     * Static factory method.
     *
     * @return new factory instance
     */
    public static ShareLinksUrlProviderFactory create(Provider<ShareLinks> linksProvider) {

        return new ShareLinksUrlProviderFactory(linksProvider);
    }

    /**
     * This builds a new url provider per call, wrapping whatever share links the provider returns
     * at that moment.
     */
    public ShareLinksUrlProvider get() {
        return new ShareLinksUrlProvider(linksProvider.get());
    }
}
