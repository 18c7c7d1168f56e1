package unnamed;

import android.content.Context;

public final class WizardStateStoreFactory implements BindingFactory {
  private final InstanceProvider<Context> contextProvider;

  public WizardStateStoreFactory(InstanceProvider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WizardStateStore get() {
    // A new store on each call. All instances read the same preferences file.
    return new WizardStateStore(contextProvider.get());
  }

  public static WizardStateStoreFactory create(InstanceProvider<Context> contextProvider) {
    return new WizardStateStoreFactory(contextProvider);
  }
}
