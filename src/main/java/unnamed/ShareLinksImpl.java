/*
 * Builds https links to a redirect service that carry language, product, version and OS query
 * parameters, and finds where such a link redirects without following it. salesUri and socialUri
 * share the base builder. resolveRedirect makes one request over the configured TLS context and
 * reads the target, and tryResolveRedirect wraps it, turning any failure into null.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.dorrarex.qrscanner.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

/**
 * Retrieves url links from context.
 * Performs http request.
 */
class ShareLinksImpl implements ShareLinks {

    private static final String TAG = "ShareLinksImpl";

    /**
     * Five seconds, as 5000 milliseconds, used as the read timeout.
     */
    private static final int timeoutMs = (int) TimeUnit.SECONDS.toMillis(5);

    private final Context context;

    private final SslContextProvider sslProvider;

    private final ProductInfo config;

    ShareLinksImpl(Context context, SslContextProvider sslProvider, ProductInfo config) {
        this.context = context;
        this.sslProvider = sslProvider;
        this.config = config;
    }

    @Override
    public Uri salesUri(String paidId) {
        // Adds the sales path and a type parameter to the base query; for example, an id of pro
        // yields a path of /sales whose query ends with act-os=Android&type=pro.
        return baseUriBuilder()
                .path("sales")
                .appendQueryParameter("type", paidId)
                .build();
    }

    @Override
    public Uri socialUri(String socialNetworkId) {
        return baseUriBuilder()
                .appendQueryParameter("target", "social")
                .appendQueryParameter("social-network", socialNetworkId)
                .build();
    }

    private String osName() {
        return "Android";
    }

    private Uri.Builder baseUriBuilder() {
        return new Uri.Builder()
                .scheme("https")
                .authority("redirect.vendor.example")
                .appendQueryParameter("act-local", context.getString(R.string.current_language_do_not_translate))
                .appendQueryParameter("act-pid", "QRCodeScanner")
                .appendQueryParameter("act-pv", config.getVersion())
                .appendQueryParameter("act-os", osName());
    }

    @Override
    public String resolveRedirect(Uri intermediate) throws Exception {
        String url = intermediate.toString();
        String target = null;
        // The global follow-redirects flag is switched off for the request and restored in
        // finally, so a redirect is reported rather than followed; the per-connection flag below
        // also forbids following it.
        boolean redirect = HttpURLConnection.getFollowRedirects();

        HttpsURLConnection connection = null;

        try {
            if (redirect) {
                HttpURLConnection.setFollowRedirects(false);
            }

            URL remote = new URL(url);
            connection = (HttpsURLConnection) remote.openConnection();
            // Throws if the link is not HTTPS, through the cast above, or if the TLS context
            // cannot be produced; both exceptions reach the caller.
            connection.setSSLSocketFactory(sslProvider.call().getSocketFactory());
            connection.setInstanceFollowRedirects(false);
            connection.setReadTimeout(timeoutMs);

            // Codes 301, 302 and 303 return the Location header, which may be null; any other code
            // returns the connection's final URL only when it differs from the requested one, and
            // null otherwise.
            switch (connection.getResponseCode()) {
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                    target = connection.getHeaderField("Location");
                    break;
                default: {
                    URL result = connection.getURL();
                    if (!url.equals(result.toString())) {
                        target = result.toString();
                    }
                    break;
                }
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (redirect) {
                HttpURLConnection.setFollowRedirects(true);
            }
        }

        return target;
    }

    @Override
    public String tryResolveRedirect(String intermediate) {
        try {
            return resolveRedirect(Uri.parse(intermediate));
        } catch (Exception e) {
            // Any failure, from parsing to the request, is reported as null, the same result as no
            // redirect.
            return null;
        }
    }
}
