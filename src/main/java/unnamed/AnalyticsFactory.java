package unnamed;

/**
 * Stateless. Returns the main-thread TaskScheduler and rejects null.
 */
public final class AnalyticsFactory implements ValueFactory {

  private static final AnalyticsFactory INSTANCE = new AnalyticsFactory();

  public static AnalyticsFactory create() {
    return INSTANCE;
  }

  public TaskScheduler getAnalytics() {
    return InjectChecks.checkNotNull(AboutModule.provideAnalytics(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Object get() {
      return getAnalytics();
    }
}
