/*
 * Creates WelcomePresenter instances from an AgreementsModel and a WizardStateStore, taking both
 * from its providers each time get is called; create is a static form of the constructor.
 */
package unnamed;

public final class WelcomePresenterFactory implements Factory<WelcomePresenter> {
  private final Provider<AgreementsModel> modelProvider;

  private final Provider<WizardStateStore> storageProvider;

  public WelcomePresenterFactory(
      Provider<AgreementsModel> modelProvider,
      Provider<WizardStateStore> storageProvider) {
    this.modelProvider = modelProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public WelcomePresenter get() {
    // The providers are queried in the constructor's argument order, model first, then store.
    return new WelcomePresenter(
        modelProvider.get(), storageProvider.get());
  }

  public static WelcomePresenterFactory create(
      Provider<AgreementsModel> modelProvider,
      Provider<WizardStateStore> storageProvider) {
    return new WelcomePresenterFactory(modelProvider, storageProvider);
  }
}
