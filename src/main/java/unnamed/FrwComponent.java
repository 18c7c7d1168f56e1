/*
 * Abstract injector for the first-run wizard's fragments and activity. create hands
 * FragmentLazy.forActivity a lambda that builds a WizardComponent bound to the app component and
 * the activity, and it returns the result of get cast to FrwComponent.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.dorrarex.frw.FrwActivity;

public abstract class FrwComponent {
  public static FrwComponent create(FragmentActivity activity) {
    // The lambda is passed unevaluated, so the component is built only if FragmentLazy invokes it.
    return (FrwComponent) FragmentLazy.forActivity(activity,
            () -> WizardComponent.builder()
                    .setComponent(AppComponent.getInstance())
                    .setActivity(activity)
                    .build())
            .get();
  }

  abstract void injectGdprAgreements(GdprAgreementsFragment agreementsFragment);

  abstract void injectNonGdprAgreements(NonGdprAgreementsFragment agreementsFragment);

  abstract void injectWelcome(WelcomeFragment welcomeFragment);

  public abstract void injectActivity(FrwActivity activity);

  public interface Builder {
    Builder setActivity(FragmentActivity activity);

    Builder setComponent(AppComponent component);

    FrwComponent build();
  }
}
