/*
 * Creates WizardStepsPresenter instances from Agreements, a WizardStateStore and a Scheduler, each
 * taken from its provider when get runs; create is the static counterpart of the constructor.
 */
package unnamed;

import com.dorrarex.agreements.Agreements;

import io.reactivex.Scheduler;

public final class WizardStepsPresenterFactory implements Factory<WizardStepsPresenter> {
  private final Provider<Agreements> agreementsProvider;

  private final Provider<WizardStateStore> stepsProvider;

  private final Provider<Scheduler> schedulerProvider;

  public WizardStepsPresenterFactory(
      Provider<Agreements> agreementsProvider,
      Provider<WizardStateStore> stepsProvider,
      Provider<Scheduler> schedulerProvider) {
    this.agreementsProvider = agreementsProvider;
    this.stepsProvider = stepsProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public WizardStepsPresenter get() {
    // The arguments follow the constructor order: agreements, step store, then scheduler.
    // WizardComponent supplies them from its agreements, storage and main-scheduler providers.
    return new WizardStepsPresenter(
        agreementsProvider.get(), stepsProvider.get(), schedulerProvider.get());
  }

  public static WizardStepsPresenterFactory create(
      Provider<Agreements> agreementsProvider,
      Provider<WizardStateStore> stepsProvider,
      Provider<Scheduler> schedulerProvider) {
    return new WizardStepsPresenterFactory(
            agreementsProvider,
            stepsProvider,
            schedulerProvider);
  }
}
