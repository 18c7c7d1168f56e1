package unnamed;

import android.support.v4.app.FragmentActivity;

/**
 * Combines the app-wide StoreNavigator.Factory with the current activity. Each get() creates a new
 * navigator, so the about component scopes it to one per component.
 */
public final class FlowFactory implements ValueFactory {
  private final ValueProvider<StoreNavigator.Factory> factoryProvider;

  private final ValueProvider<FragmentActivity> activityProvider;

  public FlowFactory(ValueProvider<StoreNavigator.Factory> factoryProvider, ValueProvider<FragmentActivity> activityProvider) {
    this.factoryProvider = factoryProvider;
    this.activityProvider = activityProvider;
  }

  public static FlowFactory create(ValueProvider<StoreNavigator.Factory> factoryProvider, ValueProvider<FragmentActivity> activityProvider) {
    return new FlowFactory(factoryProvider, activityProvider);
  }

  public StoreNavigator getFlow() {
    return InjectChecks.checkNotNull(AboutModule.createFlow(factoryProvider.get(), activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Object get() {
      return getFlow();
    }
}
