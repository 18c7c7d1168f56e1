/*
 * Produces a StoreNavigator by applying the factory from one provider to the activity from
 * another, through AboutModule.createStoreNavigator, and null-checks the result.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

public final class FlowFactory implements Factory<StoreNavigator> {
  private final Provider<StoreNavigator.Factory> factoryProvider;

  private final Provider<FragmentActivity> activityProvider;

  /**
   * Both providers are stored unread; each get call queries both of them again and applies the
   * factory afresh.
   */
  public FlowFactory(Provider<StoreNavigator.Factory> factoryProvider, Provider<FragmentActivity> activityProvider) {
    this.factoryProvider = factoryProvider;
    this.activityProvider = activityProvider;
  }

  public static FlowFactory create(Provider<StoreNavigator.Factory> factoryProvider, Provider<FragmentActivity> activityProvider) {
    return new FlowFactory(factoryProvider, activityProvider);
  }

  public StoreNavigator getFlow() {
    return NullChecks.checkNotNull(AboutModule.createStoreNavigator(factoryProvider.get(), activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public StoreNavigator get() {
      return getFlow();
    }
}
