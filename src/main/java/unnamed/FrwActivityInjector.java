package unnamed;

import com.dorrarex.frw.FrwActivity;

public final class FrwActivityInjector {
  /**
   * Unchecked cast: a non-WizardStepsPresenter argument throws ClassCastException.
   */
  public static void injectStepsPresenter(FrwActivity instance, Object stepsPresenter) {
    instance.presenter = (WizardStepsPresenter)stepsPresenter;
  }

  public static void injectFrw(FrwActivity instance, UrlRouter frw) {
    instance.router = frw;
  }
}
