package unnamed;

import android.content.Context;

public final class AdvertisingIdProviderFactory implements BindingFactory {
  private final InstanceProvider<Context> contextProvider;

  public AdvertisingIdProviderFactory(InstanceProvider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AdvertisingIdProvider2 get() {
    // Creates a new provider on each call. The component wraps this factory in a ScopedProvider.
    return new AdvertisingIdProvider2(contextProvider.get());
  }

  public static AdvertisingIdProviderFactory create(InstanceProvider<Context> contextProvider) {
    return new AdvertisingIdProviderFactory(contextProvider);
  }
}
