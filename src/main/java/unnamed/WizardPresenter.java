/*
 * Presenter that WizardComponent gives to the non-GDPR agreements fragment. observeAgreements runs
 * the model's acceptance flow, navigate sends link taps to the PresenterView, and detach clears
 * the subscriptions and the view.
 */
package unnamed;

import io.reactivex.disposables.CompositeDisposable;

class WizardPresenter {
  private final CompositeDisposable disposables = new CompositeDisposable();

  private final AgreementsModel model;

  private PresenterView view;

  WizardPresenter(AgreementsModel model) {
    this.model = model;
  }

  void observeAgreements() {
    // The subscription is kept, so detach can cancel an acceptance flow that is still running.
    disposables.add(model.getAcceptanceFlow().subscribe());
  }

  /**
   * Index 0 opens the license and 1 the privacy policy; other values throw, and a view must be
   * set.
   */
  void navigate(int index) {
    switch (index) {
      case 0:
        view.showLicense();
        break;
      case 1:
        view.showPrivacyPolicy();
        break;
      default:
        throw new IllegalArgumentException("Unknown index {" + index + "}");
    }
  }

  public void setView(PresenterView view) {
    this.view = view;
  }

  public void detach(PresenterView view) {
    this.disposables.clear();
    this.view = null;
  }
}
