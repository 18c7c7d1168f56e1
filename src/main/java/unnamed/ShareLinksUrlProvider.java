package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The statistics address: the "agr_statistics_url" setting, followed through the share-links
 * redirect when it is one. Without the setting there is no address, and the facts stay pending.
 */
public class ShareLinksUrlProvider implements UrlProvider {
    private final ShareLinks links;

    public ShareLinksUrlProvider(ShareLinks links) {
        this.links = links;
    }

    @Override
    public URL getUrl() {
        final String address = AppComponent.getInstance().getPreferences().getString("agr_statistics_url", null);
        if (address == null) {
            return null;
        }
        final String target = links.tryResolveRedirect(address);
        try {
            return new URL(target != null ? target : address);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
