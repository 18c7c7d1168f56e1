package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Provides file used to store state.
 */
public final class StateFileFactory implements bhs {

    private final bkt<Context> contextProvider;

    /**
     * Ctor.
     *
     * @param contextProvider platform app context provider
     */
    public StateFileFactory(bkt<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Static factory method.
     *
     * @return new factory instance
     */
    public static StateFileFactory create(bkt<Context> contextProvider) {

        return new StateFileFactory(contextProvider);
    }

    /**
     * Each call makes a new File object, but for a given context it always names the same state
     * file.
     */
    public File get() {
        return bhu.a(
                AgrModule.provideStateFile(contextProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    @Override
    public Object b() {
        return get();
    }
}
