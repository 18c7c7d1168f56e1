/*
 * Builds a WizardPresenter from the AgreementsModel its provider supplies on each get call; create
 * is the static equivalent of the constructor.
 */
package unnamed;

public final class WizardPresenterFactory implements Factory<WizardPresenter> {
  private final Provider<AgreementsModel> modelProvider;

  public WizardPresenterFactory(Provider<AgreementsModel> modelProvider) {
    this.modelProvider = modelProvider;
  }

  @Override
  public WizardPresenter get() {
    return new WizardPresenter(modelProvider.get());
  }

  public static WizardPresenterFactory create(Provider<AgreementsModel> modelProvider) {
    return new WizardPresenterFactory(modelProvider);
  }
}
