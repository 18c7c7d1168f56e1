/*
 * Injection factory around AppModule: create and the constructor only keep the module, and each
 * get or getSslContextProvider call asks the module again. Nothing is cached, so a module change
 * shows on the next call.
 */
package unnamed;

/**
 * Supplies the module's SslContextProvider, read on each call. Null is rejected.
 */
public final class SslContextProviderFactory implements Factory {
  private final AppModule module;

  public SslContextProviderFactory(AppModule module) {
    this.module = module;
  }

  public static SslContextProviderFactory create(AppModule module) {
    return new SslContextProviderFactory(module);
  }

  public SslContextProvider getSslContextProvider() {
    return NullChecks.checkNotNull(module.getSslContextProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Object get() {
      return getSslContextProvider();
    }
}
