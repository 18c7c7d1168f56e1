/*
 * Static provision methods for the wizard. They supply a router made by applying a
 * UrlRouter.Factory to the activity, Agreements from a newly created AgreementsComponent, the
 * AcceptanceManager from AcceptanceComponent's instance, and the Android main-thread scheduler.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.dorrarex.agreements.Agreements;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

abstract class WizardModule {
  static UrlRouter provideRouter(UrlRouter.Factory builder, FragmentActivity activity) {
    return builder.apply(activity);
  }

  static Agreements provideAgreements() {
    return AgreementsComponent.create()
        .agreements();
  }

  static AcceptanceManager provideAcceptanceManager(){
    return AcceptanceComponent.getInstance().getManager();
  }

  static Scheduler provideMainScheduler() {
    return AndroidSchedulers.mainThread();
  }
}
