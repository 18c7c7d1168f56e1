package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Provides file used to store state.
 */
public final class StateFileFactory implements Factory<File> {

    private final Provider<Context> contextProvider;

    /**
     * Ctor.
     *
     * @param contextProvider platform app context provider
     */
    public StateFileFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Static factory method.
     *
     * @return new factory instance
     */
    public static StateFileFactory create(Provider<Context> contextProvider) {

        return new StateFileFactory(contextProvider);
    }

    /**
     * Each call makes a new File object, but for a given context it always names the same state
     * file.
     */
    public File get() {
        return NullChecks.checkNotNull(
                AgrModule.provideStateFile(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
