package unnamed;

/**
 * Steps the WizardPresenter can switch the screen to.
 */
interface PresenterView {
  void showGdprStep();

  void showNonGdprStep();
}
