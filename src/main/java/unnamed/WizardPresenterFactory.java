package unnamed;

public final class WizardPresenterFactory implements BindingFactory {
  private final InstanceProvider<AgreementsModel> modelProvider;

  public WizardPresenterFactory(InstanceProvider<AgreementsModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public WizardPresenter get() {
    // Builds a new presenter on each call. Sharing comes from the ScopedProvider that wraps this
    // factory.
    return new WizardPresenter(modelProvider.get());
  }

  public static WizardPresenterFactory create(InstanceProvider<AgreementsModel> modelProvider) {
    return new WizardPresenterFactory(modelProvider);
  }
}
