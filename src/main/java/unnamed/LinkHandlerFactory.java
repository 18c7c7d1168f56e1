package unnamed;

/**
 * Provides url provider built from share links.
 */
public final class LinkHandlerFactory implements bhs {

    private final bkt<ShareLinks> linksProvider;

    /**
     * Ctor.
     *
     * @param linksProvider share links provider
     */
    public LinkHandlerFactory(bkt<ShareLinks> linksProvider) {
        this.linksProvider = linksProvider;
    }

    /**
     * Static factory method.
     *
     * @return new factory instance
     */
    public static LinkHandlerFactory create(bkt<ShareLinks> linksProvider) {

        return new LinkHandlerFactory(linksProvider);
    }

    /**
     * This builds a new url provider per call, wrapping whatever share links the provider returns
     * at that moment.
     */
    public ShareLinksUrlProvider get() {
        return new ShareLinksUrlProvider(linksProvider.b());
    }

    @Override
    public Object b() {
        return get();
    }
}
