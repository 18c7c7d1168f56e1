package unnamed;

/**
 * Stateless. Returns the IO TaskScheduler and rejects null.
 */
public final class LoggerFactory implements ValueFactory {

  private static final LoggerFactory INSTANCE = new LoggerFactory();

  public static LoggerFactory create() {
    return INSTANCE;
  }

  public TaskScheduler getLogger() {
    return InjectChecks.checkNotNull(AboutModule.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Object get() {
      return getLogger();
    }
}
