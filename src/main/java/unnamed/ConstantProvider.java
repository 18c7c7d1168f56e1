/*
 * Factory that always returns the single instance given to of.
 */
package unnamed;

/**
 * Hands out one value that is known when the component is built.
 */
public final class ConstantProvider<T> implements Factory<T> {
    private final T instance;

    private ConstantProvider(T instance) {
        this.instance = instance;
    }

    public static <T> Factory<T> of(T instance) {
        // Null is rejected here, so get never returns null.
        return new ConstantProvider<>(NullChecks.checkNotNull(instance, "instance cannot be null"));
    }

    @Override
    public T get() {
        return instance;
    }
}
