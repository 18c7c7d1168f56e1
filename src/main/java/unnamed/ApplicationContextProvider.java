/*
 * Turns an Application into a Context through HardwareIdModule.getAppContext and checks the result
 * for null. get does this for the Application from the wrapped provider, and provideContext does
 * it for one passed in directly.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public final class ApplicationContextProvider implements Factory {
  private final Provider<Application> applicationProvider;

  public ApplicationContextProvider(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // checkNotNull is given this message for the case where getAppContext yields null; the
    // Application is fetched again on every call.
    return NullChecks.checkNotNull(HardwareIdModule.getAppContext(applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Context provideContext(Application application) {
    return NullChecks.checkNotNull(HardwareIdModule.getAppContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApplicationContextProvider create(Provider<Application> applicationProvider) {
    return new ApplicationContextProvider(applicationProvider);
  }
}
