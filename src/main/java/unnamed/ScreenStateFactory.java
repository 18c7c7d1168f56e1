package unnamed;

import io.reactivex.Scheduler;

public final class ScreenStateFactory implements Factory<Scheduler> {
  /**
   * Stateless, so one shared instance is reused.
   */
  private static final ScreenStateFactory INSTANCE = new ScreenStateFactory();

  @Override
  public Scheduler get() {
    // Throws rather than returning null.
    return NullChecks.checkNotNull(WizardModule.provideScreenState(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ScreenStateFactory create() {
    return INSTANCE;
  }
}
