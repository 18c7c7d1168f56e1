package unnamed;

/**
 * Documents the WizardPresenter can open from the screen's links.
 */
interface PresenterView {
  void showLicense();

  void showPrivacyPolicy();
}
