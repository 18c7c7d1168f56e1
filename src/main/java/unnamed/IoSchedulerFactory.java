/*
 * Exposes AboutModule.provideIoScheduler as a Factory through one shared instance. get delegates
 * to getIoScheduler, which asks the module again on every call.
 */
package unnamed;

import io.reactivex.Scheduler;

/**
 * Stateless. Returns the IO Scheduler and rejects null.
 */
public final class IoSchedulerFactory implements Factory<Scheduler> {

  private static final IoSchedulerFactory INSTANCE = new IoSchedulerFactory();

  public static IoSchedulerFactory create() {
    return INSTANCE;
  }

  public Scheduler getIoScheduler() {
    return NullChecks.checkNotNull(AboutModule.provideIoScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Scheduler get() {
      return getIoScheduler();
    }
}
