/*
 * Static provider methods for the About component: they apply activity-bound factories to get a
 * router and a store navigator, fetch the clipboard service, pull agreements and a social sink
 * from their own components, and choose the two RxJava schedulers.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dorrarex.agreements.Agreements;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

abstract class AboutModule {
    static UrlRouter createRouter(UrlRouter.Factory factory, FragmentActivity activity) {
        return factory.apply(activity);
    }

    static StoreNavigator createStoreNavigator(StoreNavigator.Factory factory, FragmentActivity activity) {
        return factory.apply(activity);
    }

    static ClipboardManager provideClipboard(Context context) {
        // getSystemService returns Object, hence the cast; the clipboard service name yields a
        // ClipboardManager.
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    static Agreements provideAgreements() {
        // Each call builds a fresh AgreementsComponent, so callers that need one shared instance
        // have to hold on to the result.
        return AgreementsComponent.create().agreements();
    }

    static SocialActionSink provideSocialActionSink() {
        return SocialComponent.create().socialActionSink();
    }

    /**
     * The About presenter subscribes on the IO scheduler and observes on the main-thread one.
     */
    static Scheduler provideIoScheduler() {
        return Schedulers.io();
    }

    static Scheduler provideMainScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
