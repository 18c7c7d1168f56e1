/*
 * Drives the wizard's navigation. setNavigator finishes at once if the agreements are already
 * accepted. Otherwise it subscribes to acceptance changes and to the stored step, delivers both on
 * the given scheduler to the WizardNavigator, and detach drops those subscriptions and the
 * navigator.
 */
package unnamed;

import com.dorrarex.agreements.Agreements;
import com.dorrarex.frw.WizardStep;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

public class WizardStepsPresenter {
  private final CompositeDisposable disposables = new CompositeDisposable();

  private final Agreements agreements;

  private final WizardStateStore steps;

  private final Scheduler scheduler;

  private WizardNavigator navigator;

  WizardStepsPresenter(Agreements agreements, WizardStateStore steps, Scheduler scheduler) {
    this.agreements = agreements;
    this.steps = steps;
    this.scheduler = scheduler;
  }

  private void navigateTo(WizardStep step) {
    // Welcome, and any step not listed, shows the welcome screen.
    switch (step) {
      case GdprAgreements:
        navigator.showGdprAgreements();
        break;
      case NonGdprAgreements:
        navigator.showNonGdprAgreements();
        break;
      default:
        navigator.showWelcome();
        break;
    }
  }

  public void setNavigator(WizardNavigator navigator) {
    this.navigator = navigator;
    // When the agreements are already accepted, no subscriptions are made, so later step changes
    // are ignored.
    if (agreements.isAccepted()) {
      this.navigator.completeWizard();
    } else {
      // Only true emissions finish the wizard; false ones are dropped.
      this.disposables.add(
              agreements.getAcceptanceObservable()
                      .filter(accepted -> accepted)
                      .observeOn(scheduler)
                      .subscribe(accepted -> this.navigator.completeWizard())
      );
      // observeStep emits the saved step immediately, so the navigator shows it right after
      // attaching.
      this.disposables.add(
            this.steps.observeStep()
                    .observeOn(scheduler)
                    .subscribe(this::navigateTo)
      );
    }
  }

  public void detach(WizardNavigator navigator) {
    // clear leaves the composite usable for a later setNavigator.
    this.disposables.clear();
    this.navigator = null;
  }
}
