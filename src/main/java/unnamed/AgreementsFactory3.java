package unnamed;

import com.dorrarex.agreements.Agreements;

public final class AgreementsFactory3 implements Factory<Agreements> {
  /**
   * Stateless, so one shared instance serves every component.
   */
  private static final AgreementsFactory3 INSTANCE = new AgreementsFactory3();

  @Override
  public Agreements get() {
    // Throws instead of returning null.
    return NullChecks.checkNotNull(WizardModule.provideAgreements(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AgreementsFactory3 create() {
    return INSTANCE;
  }
}
