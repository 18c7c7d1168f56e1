package unnamed;

import com.dorrarex.agreements.Agreements;

public final class AgreementsModelFactory implements Factory<AgreementsModel> {
  private final Provider<Agreements> agreementsProvider;

  private final Provider<AcceptanceManager> settingsProvider;

  public AgreementsModelFactory(
      Provider<Agreements> agreementsProvider,
      Provider<AcceptanceManager> settingsProvider) {
    this.agreementsProvider = agreementsProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public AgreementsModel get() {
    // Both providers are resolved on every call, so the providers passed in decide whether the
    // inputs are shared.
    return new AgreementsModel(
        agreementsProvider.get(), settingsProvider.get());
  }

  /**
   * Static creator, following the create(...) convention of the other factories.
   */
  public static AgreementsModelFactory create(
      Provider<Agreements> agreementsProvider,
      Provider<AcceptanceManager> settingsProvider) {
    return new AgreementsModelFactory(agreementsProvider, settingsProvider);
  }
}
