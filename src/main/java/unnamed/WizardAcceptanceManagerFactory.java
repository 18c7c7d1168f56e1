/*
 * Provider of WizardModule.provideAcceptanceManager(): create always returns the same instance.
 * Every get calls the module method again and passes its result through NullChecks.checkNotNull,
 * so nothing is kept here.
 */
package unnamed;

public final class WizardAcceptanceManagerFactory implements Factory<AcceptanceManager> {
  /**
   * Stateless, so one shared instance serves every component.
   */
  private static final WizardAcceptanceManagerFactory INSTANCE = new WizardAcceptanceManagerFactory();

  @Override
  public AcceptanceManager get() {
    // Throws instead of returning null.
    return NullChecks.checkNotNull(WizardModule.provideAcceptanceManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WizardAcceptanceManagerFactory create() {
    return INSTANCE;
  }
}
