package unnamed;

import android.content.Context;

public final class HardwareIdUpdateSchedulerFactory implements bhs {

    private final bkt<Context> contextProvider;

    public HardwareIdUpdateSchedulerFactory(bkt<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static HardwareIdUpdateSchedulerFactory create(bkt<Context> contextProvider) {
        return new HardwareIdUpdateSchedulerFactory(contextProvider);
    }

    /**
     * This creates a new scheduler on every call, and reads the context from its provider each
     * time.
     */
    public HardwareIdUpdateScheduler get() {
        return new HardwareIdUpdateScheduler(contextProvider.b());
    }

    @Override
    public Object b() {
        return get();
    }
}
