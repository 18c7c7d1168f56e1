/*
 * Provider of WizardModule.provideAgreements(): create always returns the same instance. Every get
 * calls the module method again and passes its result through NullChecks.checkNotNull, so nothing
 * is kept here.
 */
package unnamed;

import com.dorrarex.agreements.Agreements;

public final class WizardAgreementsFactory implements Factory<Agreements> {
  /**
   * Stateless, so one shared instance serves every component.
   */
  private static final WizardAgreementsFactory INSTANCE = new WizardAgreementsFactory();

  @Override
  public Agreements get() {
    // Throws instead of returning null.
    return NullChecks.checkNotNull(WizardModule.provideAgreements(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WizardAgreementsFactory create() {
    return INSTANCE;
  }
}
