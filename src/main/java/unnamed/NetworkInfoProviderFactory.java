package unnamed;

import android.content.Context;

/**
 * Provides network monitor associated with the context.
 */
public final class NetworkInfoProviderFactory implements Factory<NetworkStateMonitor> {

    private final Provider<Context> contextProvider;

    /**
     * Ctor.
     *
     * @param contextProvider application context provider
     */
    public NetworkInfoProviderFactory(Provider<Context> contextProvider) {
        // The constructor only stores the provider. The context is read in get.
        this.contextProvider = contextProvider;
    }

    /**
     * Static factory method.
     *
     * @return new factory instance
     */
    public static NetworkInfoProviderFactory create(Provider<Context> contextProvider) {

        return new NetworkInfoProviderFactory(contextProvider);
    }

    /**
     * Each call builds a new monitor from the current context. The message marks a null monitor as
     * breaking the provider contract.
     */
    public NetworkStateMonitor get() {
        return NullChecks.checkNotNull(
                AgrModule.provideNetworkInfo(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
