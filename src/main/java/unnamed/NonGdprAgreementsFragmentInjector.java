/*
 * Sets a NonGdprAgreementsFragment's presenter from an untyped object; a null fragment throws
 * NullPointerException.
 */
package unnamed;

public final class NonGdprAgreementsFragmentInjector {
  /**
   * Unchecked cast: a presenter that is not a WizardPresenter throws ClassCastException here.
   */
  public static void injectPresenter(NonGdprAgreementsFragment instance,
      Object presenter) {
    instance.presenter = (WizardPresenter) presenter;
  }
}
