/*
 * Supplies the Application held by an AppModule, null-checked; the static method serves code that
 * already has the module, and get is the Provider path.
 */
package unnamed;

import android.app.Application;

public final class ApplicationFactory implements Factory {
  private final AppModule module;

  public ApplicationFactory(AppModule module) {
    this.module = module;
  }

  public static ApplicationFactory create(AppModule module) {
    return new ApplicationFactory(module);
  }

  public static Application provideApplication(AppModule instance) {
    return NullChecks.checkNotNull(instance.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public Application getApplication() {
    // Reads the module on every call; the module's final field keeps the same Application for its
    // whole lifetime.
    return NullChecks.checkNotNull(module.getApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Object get() {
      return getApplication();
    }
}
