/*
 * Supplies the AppModule's UrlRouter.Factory, null-checked; DaggerAppComponent.getBuilder calls
 * the static form, while get reads the stored module on each call.
 */
package unnamed;

public final class BuilderFactory implements Factory<UrlRouter.Factory> {
  /**
   * The field is not final, but only the constructor assigns it.
   */
  private AppModule module;

  public BuilderFactory(AppModule module) {
    this.module = module;
  }

  public static UrlRouter.Factory provideBuilder(AppModule instance) {
    return NullChecks.checkNotNull(instance.getBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public UrlRouter.Factory getBuilder() {
    return NullChecks.checkNotNull(module.getBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public UrlRouter.Factory get() {
      return getBuilder();
    }
}
