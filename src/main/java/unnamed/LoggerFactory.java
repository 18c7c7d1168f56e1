package unnamed;

import io.reactivex.Scheduler;

/**
 * Stateless. Returns the IO Scheduler and rejects null.
 */
public final class LoggerFactory implements Factory<Scheduler> {

  private static final LoggerFactory INSTANCE = new LoggerFactory();

  public static LoggerFactory create() {
    return INSTANCE;
  }

  public Scheduler getLogger() {
    return NullChecks.checkNotNull(AboutModule.provideIoScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Scheduler get() {
      return getLogger();
    }
}
