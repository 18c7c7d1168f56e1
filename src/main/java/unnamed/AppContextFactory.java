/*
 * Supplies the application Context from an Application provider, as a raw Factory whose get
 * returns Object.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public final class AppContextFactory implements Factory {
  private final Provider<Application> applicationProvider;

  public AppContextFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  /**
   * Static path that takes the Application directly; DaggerAppComponent.getContext uses this one
   * instead of a factory instance.
   */
  public static Context provideAppContext(Application application) {
    return NullChecks.checkNotNull(AppModule.getAppContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppContextFactory create(Provider<Application> applicationProvider) {
    return new AppContextFactory(applicationProvider);
  }

  public Context getAppContext() {
    // Asks the provider for the Application on every call, then takes its application context.
    return NullChecks.checkNotNull(AppModule.getAppContext(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Object get() {
      return getAppContext();
    }
}
