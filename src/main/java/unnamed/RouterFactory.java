/*
 * Produces a UrlRouter by applying the UrlRouter.Factory from one provider to the activity from
 * another, through AboutModule.createRouter, and null-checks the result.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

public final class RouterFactory implements Factory<UrlRouter> {
  private final Provider<UrlRouter.Factory> factoryProvider;

  private final Provider<FragmentActivity> activityProvider;

  public RouterFactory(Provider<UrlRouter.Factory> factoryProvider, Provider<FragmentActivity> activityProvider) {
    this.factoryProvider = factoryProvider;
    this.activityProvider = activityProvider;
  }

  public static RouterFactory create(Provider<UrlRouter.Factory> factoryProvider, Provider<FragmentActivity> activityProvider) {
    return new RouterFactory(factoryProvider, activityProvider);
  }

  public UrlRouter getRouter() {
    // Both providers are read on every call; DaggerAboutComponent wraps this factory in a
    // ScopedProvider and gives it a constant activity provider.
    return NullChecks.checkNotNull(AboutModule.createRouter(factoryProvider.get(), activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public UrlRouter get() {
      return getRouter();
    }
}
