/*
 * Static setters that fill WelcomeFragment's package-visible presenter and agreements fields.
 */
package unnamed;

import com.dorrarex.agreements.Agreements;

public final class WelcomeFragmentInjector {
  public static void injectPresenter(WelcomeFragment instance, Object presenter) {
    // The presenter arrives as Object and is cast to WelcomePresenter.
    instance.presenter = (WelcomePresenter)presenter;
  }

  public static void injectAgreements(WelcomeFragment instance, Agreements agreements) {
    instance.agreements = agreements;
  }
}
