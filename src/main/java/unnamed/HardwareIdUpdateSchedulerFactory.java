/*
 * Builds a new HardwareIdUpdateScheduler on each get, resolving the context from its provider only
 * at that moment.
 */
package unnamed;

import android.content.Context;

public final class HardwareIdUpdateSchedulerFactory implements Factory<HardwareIdUpdateScheduler> {

    private final Provider<Context> contextProvider;

    public HardwareIdUpdateSchedulerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static HardwareIdUpdateSchedulerFactory create(Provider<Context> contextProvider) {
        return new HardwareIdUpdateSchedulerFactory(contextProvider);
    }

    /**
     * The scheduler's constructor looks up the AlarmManager from this context.
     */
    public HardwareIdUpdateScheduler get() {
        return new HardwareIdUpdateScheduler(contextProvider.get());
    }
}
