package unnamed;

public final class WelcomePresenterFactory implements BindingFactory {
  private final InstanceProvider<AgreementsModel> modelProvider;

  private final InstanceProvider<WizardStateStore> storageProvider;

  public WelcomePresenterFactory(
      InstanceProvider<AgreementsModel> modelProvider,
      InstanceProvider<WizardStateStore> storageProvider) {
    this.modelProvider = modelProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public WelcomePresenter get() {
    // A new presenter on each call. WizardComponent wraps this factory in a ScopedProvider, so one
    // instance is reused per component.
    return new WelcomePresenter(
        modelProvider.get(), storageProvider.get());
  }

  public static WelcomePresenterFactory create(
      InstanceProvider<AgreementsModel> modelProvider,
      InstanceProvider<WizardStateStore> storageProvider) {
    return new WelcomePresenterFactory(modelProvider, storageProvider);
  }
}
