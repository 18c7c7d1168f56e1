package unnamed;

/**
 * Driven by WizardStepsPresenter; finish() is called once agreements are accepted.
 */
public interface WizardNavigator {
  void finish();

  void showWelcome();

  void showGdprAgreements();

  void showNonGdprAgreements();
}
