/*
 * Supplies a ProductInfo from an AppModule, null-checked; provideSettings and getSettings both
 * read the module's getStorage accessor.
 */
package unnamed;

public final class SettingsFactory implements Factory {
  private final AppModule module;

  public SettingsFactory(AppModule module) {
    this.module = module;
  }

  public static SettingsFactory create(AppModule module) {
    return new SettingsFactory(module);
  }

  /**
   * DaggerAppComponent.getSettings uses this static form; the instance form feeds the share links
   * factory.
   */
  public static ProductInfo provideSettings(AppModule instance) {
    return NullChecks.checkNotNull(instance.getStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public ProductInfo getSettings() {
    return NullChecks.checkNotNull(module.getStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Object get() {
      return getSettings();
    }
}
