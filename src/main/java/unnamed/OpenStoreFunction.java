/*
 * Lets a StoreNavigator be used where RxJava takes a raw Function. of creates a new wrapper on
 * each call, and apply returns whatever openStore returns.
 */
package unnamed;

import io.reactivex.functions.Function;

/**
 * Adapts StoreNavigator.openStore to Function. The input must be a String, or the cast throws
 * ClassCastException.
 */
public final class OpenStoreFunction implements Function {

    public static Function of(StoreNavigator navigator){
        return new OpenStoreFunction(navigator);
    }

    private final StoreNavigator delegate;

    private OpenStoreFunction(StoreNavigator delegate){
        this.delegate = delegate;
    }

    @Override
    public Object apply(Object o) {
        return this.delegate.openStore((String) o);
    }
}
