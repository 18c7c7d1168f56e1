package unnamed;

/**
 * Provides navigator factory.
 */
public final class StoreNavigatorFactoryProvider implements Factory<StoreNavigator.Factory> {

    /**
     * One provider instance is shared, but get still returns a new factory on every call.
     */
    private static final StoreNavigatorFactoryProvider INSTANCE = new StoreNavigatorFactoryProvider();

    /**
     * Singleton method.
     *
     * @return shared instance
     */
    public static StoreNavigatorFactoryProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a new instance of factory.
     *
     * @return factory instance
     */
    @Override
    public StoreNavigatorFactory get() {
        return new StoreNavigatorFactory();
    }
}
