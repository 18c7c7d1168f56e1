/*
 * Builds a UrlRouter from WizardModule.provideRouter, using a router factory and a
 * FragmentActivity that both come from injected providers. The instance keeps only the providers,
 * so each get can yield a different router.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

public final class WizardRouterFactory implements Factory<UrlRouter> {
  private final Provider<UrlRouter.Factory> builderProvider;

  private final Provider<FragmentActivity> activityProvider;

  public WizardRouterFactory(
      Provider<UrlRouter.Factory> builderProvider,
      Provider<FragmentActivity> activityProvider) {
    this.builderProvider = builderProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public UrlRouter get() {
    // Resolves the router factory and activity on each call, builds the router for that activity,
    // and throws if the result is null.
    return NullChecks.checkNotNull(WizardModule.provideRouter(builderProvider.get(), activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new instance on each call, since this factory holds the two providers it was given.
   */
  public static WizardRouterFactory create(
      Provider<UrlRouter.Factory> builderProvider,
      Provider<FragmentActivity> activityProvider) {
    return new WizardRouterFactory(builderProvider, activityProvider);
  }
}
