/*
 * Provider of WizardModule.provideMainScheduler(): create always returns the same instance. Every
 * get calls the module method again and passes its result through NullChecks.checkNotNull, keeping
 * nothing.
 */
package unnamed;

import io.reactivex.Scheduler;

public final class WizardMainSchedulerFactory implements Factory<Scheduler> {
  /**
   * Stateless, so one shared instance is reused.
   */
  private static final WizardMainSchedulerFactory INSTANCE = new WizardMainSchedulerFactory();

  @Override
  public Scheduler get() {
    // Throws rather than returning null.
    return NullChecks.checkNotNull(WizardModule.provideMainScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static WizardMainSchedulerFactory create() {
    return INSTANCE;
  }
}
