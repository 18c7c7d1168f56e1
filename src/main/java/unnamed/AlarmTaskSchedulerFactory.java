package unnamed;

import android.content.Context;

/**
 * Provide task scheduler for alarm purposes associated with context.
 */
public final class AlarmTaskSchedulerFactory implements Factory<AlarmTaskScheduler> {

    private final Provider<Context> contextProvider;

    /**
     * Ctor.
     *
     * @param contextProvider context associated with the scheduler
     */
    public AlarmTaskSchedulerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Static factory method.
     *
     * @return new factory instance
     */
    public static AlarmTaskSchedulerFactory create(Provider<Context> contextProvider) {

        return new AlarmTaskSchedulerFactory(contextProvider);
    }

    /**
     * This builds a new scheduler per call. They all build the same PendingIntent, so scheduling
     * through any one replaces the alarm set by another.
     */
    public AlarmTaskScheduler get() {
        return new AlarmTaskScheduler(contextProvider.get());
    }
}
