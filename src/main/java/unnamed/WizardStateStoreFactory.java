/*
 * Creates a WizardStateStore from the Context its provider returns, once per get call; create
 * wraps the constructor as a static method.
 */
package unnamed;

import android.content.Context;

public final class WizardStateStoreFactory implements Factory<WizardStateStore> {
  private final Provider<Context> contextProvider;

  public WizardStateStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WizardStateStore get() {
    return new WizardStateStore(contextProvider.get());
  }

  public static WizardStateStoreFactory create(Provider<Context> contextProvider) {
    return new WizardStateStoreFactory(contextProvider);
  }
}
