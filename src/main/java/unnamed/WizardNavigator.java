package unnamed;

/**
 * Driven by WizardStepsPresenter; completeWizard() is called once agreements are accepted.
 */
public interface WizardNavigator {
  void completeWizard();

  void showWelcome();

  void showGdprAgreements();

  void showNonGdprAgreements();
}
