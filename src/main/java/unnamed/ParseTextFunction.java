package unnamed;

/**
 * Adapts StoreNavigator.openStore to Mapper2. The input must be a String, or the cast throws
 * ClassCastException.
 */
public final class ParseTextFunction implements Mapper2 {

    public static Mapper2 of(StoreNavigator navigator){
        return new ParseTextFunction(navigator);
    }

    private final StoreNavigator delegate;

    private ParseTextFunction(StoreNavigator delegate){
        this.delegate = delegate;
    }

    @Override
    public Object apply(Object o) {
        return this.delegate.openStore((String) o);
    }
}
