package unnamed;

import com.dorrarex.agreements.Agreements;

public final class WizardStepsPresenterFactory implements BindingFactory {
  private final InstanceProvider<Agreements> agreementsProvider;

  private final InstanceProvider<WizardStateStore> stepsProvider;

  private final InstanceProvider<UiScheduler> schedulerProvider;

  /**
   * Providers are stored unresolved, so nothing is created until get() runs.
   */
  public WizardStepsPresenterFactory(
      InstanceProvider<Agreements> agreementsProvider,
      InstanceProvider<WizardStateStore> stepsProvider,
      InstanceProvider<UiScheduler> schedulerProvider) {
    this.agreementsProvider = agreementsProvider;
    this.stepsProvider = stepsProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public WizardStepsPresenter get() {
    // Resolves all three providers on each call. The ScopedProvider wrapping this factory in
    // WizardComponent makes the presenter shared.
    return new WizardStepsPresenter(
        agreementsProvider.get(), stepsProvider.get(), schedulerProvider.get());
  }

  public static WizardStepsPresenterFactory create(
      InstanceProvider<Agreements> agreementsProvider,
      InstanceProvider<WizardStateStore> stepsProvider,
      InstanceProvider<UiScheduler> schedulerProvider) {
    return new WizardStepsPresenterFactory(
            agreementsProvider,
            stepsProvider,
            schedulerProvider);
  }
}
