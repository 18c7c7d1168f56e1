package unnamed;

/**
 * Supplies the value of AppModule.getSettings(). A null value throws instead of being returned.
 */
public final class StorageFactory implements ValueFactory {
  private AppModule module;

  public static ProductInfo provideStorage(AppModule instance) {
    return InjectChecks.checkNotNull(instance.getSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public ProductInfo getStorage() {
    return InjectChecks.checkNotNull(module.getSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Object get() {
      return getStorage();
    }
}
