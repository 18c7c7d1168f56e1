/*
 * Builds an AdvertisingIdProviderImpl from the Context its wrapped provider returns; create is a
 * static shorthand for the constructor.
 */
package unnamed;

import android.content.Context;

public final class AdvertisingIdProviderFactory implements Factory<AdvertisingIdProviderImpl> {
  private final Provider<Context> contextProvider;

  public AdvertisingIdProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AdvertisingIdProviderImpl get() {
    // The context is fetched on every get call, and each call constructs a new
    // AdvertisingIdProviderImpl.
    return new AdvertisingIdProviderImpl(contextProvider.get());
  }

  public static AdvertisingIdProviderFactory create(Provider<Context> contextProvider) {
    return new AdvertisingIdProviderFactory(contextProvider);
  }
}
