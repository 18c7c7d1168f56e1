package unnamed;

public final class ScreenStateFactory implements BindingFactory {
  /**
   * Stateless, so one shared instance is reused.
   */
  private static final ScreenStateFactory INSTANCE = new ScreenStateFactory();

  @Override
  public UiScheduler get() {
    // Throws rather than returning null.
    return NullChecks.checkNotNull(WizardModule.provideScreenState(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ScreenStateFactory create() {
    return INSTANCE;
  }
}
