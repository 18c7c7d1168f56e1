package unnamed;

import android.support.v4.app.FragmentActivity;

/**
 * Builds a UrlRouter for the current activity from the app-wide factory. Each get() calls create
 * again, so callers that need one router per component must wrap it in a scoped provider.
 */
public final class RouterFactory implements ValueFactory {
  private final ValueProvider<UrlRouter.Factory> factoryProvider;

  private final ValueProvider<FragmentActivity> activityProvider;

  public RouterFactory(ValueProvider<UrlRouter.Factory> factoryProvider, ValueProvider<FragmentActivity> activityProvider) {
    this.factoryProvider = factoryProvider;
    this.activityProvider = activityProvider;
  }

  public static RouterFactory create(ValueProvider<UrlRouter.Factory> factoryProvider, ValueProvider<FragmentActivity> activityProvider) {
    return new RouterFactory(factoryProvider, activityProvider);
  }

  public UrlRouter getRouter() {
    return InjectChecks.checkNotNull(AboutModule.createRouter(factoryProvider.get(), activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Object get() {
      return getRouter();
    }
}
