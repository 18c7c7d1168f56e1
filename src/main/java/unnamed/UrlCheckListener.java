package unnamed;

import android.support.annotation.NonNull;

import com.dorrarex.components.urlchecker.UrlCheckerClientEnum;
import com.dorrarex.components.urlchecker.UrlInfo;

/**
 * Listens for url check notifications.
 */
public interface UrlCheckListener {

    /**
     * Called before the actual check of the url.
     *
     * @param url Url to be checked.
     */
    void onUrlCheckStarted(@NonNull String url);

    /**
     * Called when the result is available.
     *
     * @param url      Url to be checked.
     * @param client   Client that checked an Url.
     * @param urlInfo Url info object, containing check verdict.
     */
    void onUrlChecked(@NonNull String url,
                      @NonNull UrlCheckerClientEnum client,
                      @NonNull UrlInfo urlInfo);

}   // UrlCheckListener
