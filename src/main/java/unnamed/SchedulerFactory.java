package unnamed;

/**
 * Supplies the module's SslContextProvider, read on each call. Null is rejected.
 */
public final class SchedulerFactory implements Factory {
  private final AppModule module;

  public SchedulerFactory(AppModule module) {
    this.module = module;
  }

  public static SchedulerFactory create(AppModule module) {
    return new SchedulerFactory(module);
  }

  public SslContextProvider getScheduler() {
    return NullChecks.checkNotNull(module.getSslContextProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Object get() {
      return getScheduler();
    }
}
