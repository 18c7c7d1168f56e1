/*
 * Creates a StoreNavigatorImpl bound to the given activity on each apply call.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

/**
 * Produces navigator from the activity.
 */
class StoreNavigatorFactory implements StoreNavigator.Factory {

    @Override
    public StoreNavigator apply(FragmentActivity container) {
        return new StoreNavigatorImpl(container);
    }
}
