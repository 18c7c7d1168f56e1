package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Derives the application Context from the Application provider. Nothing is cached here.
 */
public final class AppContextFactory implements ValueFactory {
  private final ValueProvider<Application> applicationProvider;

  public AppContextFactory(ValueProvider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static Context provideAppContext(Application application) {
    return InjectChecks.checkNotNull(AppModule.getAppContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppContextFactory create(ValueProvider<Application> applicationProvider) {
    return new AppContextFactory(applicationProvider);
  }

  /**
   * Reads the provider on every call, so reuse of the Application depends on how that provider is
   * scoped.
   */
  public Context getAppContext() {
    return InjectChecks.checkNotNull(AppModule.getAppContext(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Object get() {
      return getAppContext();
    }
}
