/*
 * Supplies AgreementsModel instances to the injection graph, taking an Agreements and an
 * AcceptanceManager from its two providers on each get call; create is a static equivalent of the
 * constructor.
 */
package unnamed;

import com.dorrarex.agreements.Agreements;

public final class AgreementsModelFactory implements Factory<AgreementsModel> {
  private final Provider<Agreements> agreementsProvider;

  private final Provider<AcceptanceManager> acceptanceManagerProvider;

  public AgreementsModelFactory(
      Provider<Agreements> agreementsProvider,
      Provider<AcceptanceManager> acceptanceManagerProvider) {
    this.agreementsProvider = agreementsProvider;
    this.acceptanceManagerProvider = acceptanceManagerProvider;
  }

  @Override
  public AgreementsModel get() {
    // Both providers are queried on every call, in the order the AgreementsModel constructor takes
    // them.
    return new AgreementsModel(
        agreementsProvider.get(), acceptanceManagerProvider.get());
  }

  public static AgreementsModelFactory create(
      Provider<Agreements> agreementsProvider,
      Provider<AcceptanceManager> acceptanceManagerProvider) {
    return new AgreementsModelFactory(agreementsProvider, acceptanceManagerProvider);
  }
}
