package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import io.reactivex.Completable;

/**
 * Navigates from source to destination.
 */
public interface UrlRouter {

    /**
     * Navigates with explicit link.
     *
     * @param link source link
     */
    Completable openUrl(String link);


    /**
     * Navigates with explicit link and params.
     *
     * @param link source link
     * @param params specific params to be associated with link
     */
    Completable openUrlWithArgs(String link, Bundle params);


    /**
     * Factory interface.
     */
    interface Factory extends Mapper<FragmentActivity, UrlRouter> {
        // all inherited
    }
}
