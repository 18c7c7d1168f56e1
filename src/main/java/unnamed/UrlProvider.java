/*
 * Supplies a URL; the factory passes the provider on to the statistics manager.
 */
package unnamed;

import java.net.URL;

public interface UrlProvider {
	URL getUrl();
}
