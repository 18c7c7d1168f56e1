package unnamed;

import android.support.v4.app.FragmentActivity;

import com.dorrarex.agreements.Agreements;

abstract class WizardModule {
  static UrlRouter provideFrw(UrlRouter.Factory builder, FragmentActivity activity) {
    return builder.create(activity);
  }

  /**
   * Creates a new agreements component on each call. Callers scope the result.
   */
  static Agreements provideAgreements() {
    return AgreementsComponent.create()
        .agreements();
  }

  static AcceptanceManager provideSettings(){
    return AcceptanceComponent.getInstance().getManager();
  }

  /**
   * UI work is delivered on the main-thread scheduler.
   */
  static UiScheduler provideScreenState() {
    return UiSchedulers.mainThread();
  }
}
