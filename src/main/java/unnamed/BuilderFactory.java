package unnamed;

/**
 * Supplies the module's UrlRouter.Factory. DaggerAppComponent calls the static form.
 */
public final class BuilderFactory implements ValueFactory {
  private AppModule module;

  public static UrlRouter.Factory provideBuilder(AppModule instance) {
    return InjectChecks.checkNotNull(instance.getBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public UrlRouter.Factory getBuilder() {
    return InjectChecks.checkNotNull(module.getBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Object get() {
      return getBuilder();
    }
}
