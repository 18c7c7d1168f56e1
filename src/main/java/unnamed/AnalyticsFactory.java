package unnamed;

import io.reactivex.Scheduler;

/**
 * Stateless. Returns the main-thread Scheduler and rejects null.
 */
public final class AnalyticsFactory implements Factory<Scheduler> {

  private static final AnalyticsFactory INSTANCE = new AnalyticsFactory();

  public static AnalyticsFactory create() {
    return INSTANCE;
  }

  public Scheduler getAnalytics() {
    return NullChecks.checkNotNull(AboutModule.provideAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Scheduler get() {
      return getAnalytics();
    }
}
