/*
 * Supplies a ProductInfo from an AppModule, null-checked; the static provideStorage, used by
 * DaggerAppComponent.getStorage, and get both read the module's getSettings accessor.
 */
package unnamed;

public final class StorageFactory implements Factory<ProductInfo> {
  private AppModule module;

  public StorageFactory(AppModule module) {
    this.module = module;
  }

  public static ProductInfo provideStorage(AppModule instance) {
    return NullChecks.checkNotNull(instance.getSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public ProductInfo getStorage() {
    return NullChecks.checkNotNull(module.getSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public ProductInfo get() {
      return getStorage();
    }
}
