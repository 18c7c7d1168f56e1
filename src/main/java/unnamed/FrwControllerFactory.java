package unnamed;

import android.support.v4.app.FragmentActivity;

public final class FrwControllerFactory implements Factory<UrlRouter> {
  private final Provider<UrlRouter.Factory> builderProvider;

  private final Provider<FragmentActivity> activityProvider;

  public FrwControllerFactory(
      Provider<UrlRouter.Factory> builderProvider,
      Provider<FragmentActivity> activityProvider) {
    this.builderProvider = builderProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public UrlRouter get() {
    // Resolves the router factory and activity on each call, builds the router for that activity,
    // and throws if the result is null.
    return NullChecks.checkNotNull(WizardModule.provideFrw(builderProvider.get(), activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FrwControllerFactory create(
      Provider<UrlRouter.Factory> builderProvider,
      Provider<FragmentActivity> activityProvider) {
    return new FrwControllerFactory(builderProvider, activityProvider);
  }
}
