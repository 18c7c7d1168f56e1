/*
 * Static setters that assign the steps presenter and the router to an FrwActivity's fields.
 */
package unnamed;

import com.dorrarex.frw.FrwActivity;

public final class FrwActivityInjector {
  /**
   * The presenter arrives as Object; anything that is not a WizardStepsPresenter fails the cast.
   */
  public static void injectStepsPresenter(FrwActivity instance, Object stepsPresenter) {
    instance.presenter = (WizardStepsPresenter)stepsPresenter;
  }

  public static void injectRouter(FrwActivity instance, UrlRouter router) {
    instance.router = router;
  }
}
