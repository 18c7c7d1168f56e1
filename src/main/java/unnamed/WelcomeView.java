/*
 * Screen callbacks that WelcomePresenter.navigate uses to open the license or the privacy policy.
 */
package unnamed;

interface WelcomeView {
  void showLicense();

  void showPrivacyPolicy();
}
