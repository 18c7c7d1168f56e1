package unnamed;

import android.net.Uri;

/**
 * Defines interface for accessing product webpages.
 */
public interface ShareLinks {

    /**
     * Tries to produce a sales page associated with certain ID.
     *
     * @param paidId certain paid ID
     *
     * @return absolute uri to reach the sales page
     */
    Uri salesUri(String paidId);

    /**
     * Tries to produce a social page.
     *
     * @param socialNetworkId id of social network
     *
     * @return absolute uri to reach the social page
     */
    Uri socialUri(String socialNetworkId);

    /**
     * Performs http connection to reach the real url associated with certain uri.
     *
     * @param intermediate absolute uri
     *
     * @return redirect target, or <code>null</code> if there is none
     * @throws Exception in case of any issues
     */
    String resolveRedirect(Uri intermediate) throws Exception;

    /**
     * Tries to perform HTTP-request to reach the real url associated with certain uri.
     *
     * @param intermediate absolute uri
     *
     * @return redirect target, or <code>null</code> if there is none or the request failed
     */
    String tryResolveRedirect(String intermediate);
}
