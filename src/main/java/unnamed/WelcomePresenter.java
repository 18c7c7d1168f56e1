/*
 * Handles the welcome screen's actions. Accepting or skipping either saves a wizard step through
 * WizardStateStore or runs the acceptance flow, then sets the matching GDPR mode on the model once
 * that completes. Link taps go to the attached WelcomeView, and every subscription is held in a
 * CompositeDisposable that detach clears.
 */
package unnamed;

import io.reactivex.disposables.CompositeDisposable;

import com.dorrarex.agreements.Agreements;
import com.dorrarex.frw.WizardStep;

class WelcomePresenter {
  private final CompositeDisposable disposables = new CompositeDisposable();

  private final AgreementsModel model;

  private final WizardStateStore stateStore;

  private WelcomeView view;

  WelcomePresenter(AgreementsModel model, WizardStateStore stateStore) {
    this.model = model;
    this.stateStore = stateStore;
  }

  void acceptAgreements() {
    // In GDPR mode, accepting moves to the GDPR agreements step; otherwise the acceptance flow
    // runs directly and the mode becomes NonGdpr afterward.
    if (model.isGdpr()) {
      disposables.add(stateStore.saveStep(WizardStep.GdprAgreements)
              .doOnComplete(() -> model.setGdprMode(Agreements.GdprMode.Gdpr))
              .subscribe());
    } else {
      disposables.add(model.getAcceptanceFlow()
              .doOnComplete(() -> model.setGdprMode(Agreements.GdprMode.NonGdpr))
              .subscribe());
    }
  }

  /**
   * Index 0 opens the license and 1 the privacy policy; any other index throws, and setView must
   * have been called first.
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

  void showNextStep() {
    // Switches to the opposite mode: a GDPR user goes to the non-GDPR agreements step and vice
    // versa, and the mode is set only after the save completes.
    if (model.isGdpr()) {
      disposables.add(
              stateStore.saveStep(WizardStep.NonGdprAgreements)
                      .doOnComplete(() -> model.setGdprMode(Agreements.GdprMode.NonGdpr))
                      .subscribe()
      );
    } else {
      disposables.add(
              stateStore.saveStep(WizardStep.GdprAgreements)
                      .doOnComplete(() -> model.setGdprMode(Agreements.GdprMode.Gdpr))
                      .subscribe());
    }
  }

  public void setView(WelcomeView view) {
    this.view = view;
  }

  public void detach(WelcomeView view) {
    // clear disposes the active subscriptions but leaves the composite usable for a later setView.
    this.disposables.clear();
    this.view = null;
  }
}
