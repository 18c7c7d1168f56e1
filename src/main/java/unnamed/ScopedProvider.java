/*
 * Provider wrapper that computes its value lazily and then keeps it. get uses double-checked
 * locking: it reads the volatile instance without a lock, and only while that still holds UNSET
 * does a thread take the lock, check again and call the wrapped provider once.
 */
package unnamed;

/**
 * Wraps a provider so that its first value is kept and handed out on every later call.
 */
public final class ScopedProvider<T> implements Provider<T> {
    /**
     * A private sentinel is used instead of null, so a provider that returns null is still called
     * only once and its null is kept.
     */
    private static final Object UNSET = new Object();

    private volatile Provider<T> provider;
    private volatile Object instance = UNSET;

    private ScopedProvider(Provider<T> provider) {
        this.provider = provider;
    }

    public static <T> Provider<T> of(Provider<T> provider) {
        NullChecks.checkNotNull(provider);
        // Wrapping a ScopedProvider again would add nothing, so such a provider is returned as it
        // is.
        return provider instanceof ScopedProvider ? provider : new ScopedProvider<>(provider);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = provider.get();
                    instance = result;
                    // Dropped after the first value so the wrapped provider and what it holds can
                    // be garbage collected. Later calls never reach it, because instance no longer
                    // holds UNSET.
                    provider = null;
                }
            }
        }
        return (T) result;
    }
}
