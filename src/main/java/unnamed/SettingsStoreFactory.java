package unnamed;

public final class SettingsStoreFactory implements Factory<AcceptanceManager> {
  /**
   * Stateless, so one shared instance serves every component.
   */
  private static final SettingsStoreFactory INSTANCE = new SettingsStoreFactory();

  @Override
  public AcceptanceManager get() {
    // Throws instead of returning null.
    return NullChecks.checkNotNull(WizardModule.provideSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsStoreFactory create() {
    return INSTANCE;
  }
}
