package unnamed;

import android.support.v4.app.FragmentActivity;

import io.reactivex.Completable;

/**
 * Defines access to Play Store with explicit navigation.
 */
public interface StoreNavigator {

    /**
     * Defines action to open store.
     *
     * @param link source link
     */
    Completable openStore(String link);

    /**
     * Factory interface.
     */
    interface Factory extends Mapper<FragmentActivity, StoreNavigator> {
        // all inherited
    }
}
