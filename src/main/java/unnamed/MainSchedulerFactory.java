/*
 * Follows the same pattern as IoSchedulerFactory: one shared instance whose get delegates to
 * getMainScheduler, which asks AboutModule.provideMainScheduler on each call.
 */
package unnamed;

import io.reactivex.Scheduler;

/**
 * Stateless. Returns the main-thread Scheduler and rejects null.
 */
public final class MainSchedulerFactory implements Factory<Scheduler> {

  private static final MainSchedulerFactory INSTANCE = new MainSchedulerFactory();

  public static MainSchedulerFactory create() {
    return INSTANCE;
  }

  public Scheduler getMainScheduler() {
    return NullChecks.checkNotNull(AboutModule.provideMainScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Scheduler get() {
      return getMainScheduler();
    }
}
