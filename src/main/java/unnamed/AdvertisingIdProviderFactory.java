package unnamed;

import android.content.Context;

public final class AdvertisingIdProviderFactory implements Factory<AdvertisingIdProvider2> {
  private final Provider<Context> contextProvider;

  public AdvertisingIdProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AdvertisingIdProvider2 get() {
    // Creates a new provider on each call. The component wraps this factory in a ScopedProvider.
    return new AdvertisingIdProvider2(contextProvider.get());
  }

  public static AdvertisingIdProviderFactory create(Provider<Context> contextProvider) {
    return new AdvertisingIdProviderFactory(contextProvider);
  }
}
