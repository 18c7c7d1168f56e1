/*
 * Each getUrl call reads the setting afresh and asks ShareLinks for a redirect. When
 * tryResolveRedirect returns null the address itself is used, and a malformed result yields null
 * rather than an exception.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The statistics address: the "agr_statistics_url" setting (its default is the string of that
 * name), followed through the share-links redirect when it is one.
 */
public class ShareLinksUrlProvider implements UrlProvider {
    private final ShareLinks links;

    public ShareLinksUrlProvider(ShareLinks links) {
        this.links = links;
    }

    @Override
    public URL getUrl() {
        // The preferences and the context come from the AppComponent singleton rather than the
        // constructor, so only ShareLinks is injected.
        final AppComponent app = AppComponent.getInstance();
        final String address = app.getPreferences().getString("agr_statistics_url", app.getContext().getString(R.string.agr_statistics_url));
        final String target = links.tryResolveRedirect(address);
        try {
            return new URL(target != null ? target : address);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
