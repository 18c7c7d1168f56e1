/*
 * Builds AboutPresenter instances from eight providers: a context, a URL router, a social action
 * sink, agreements, a store navigator, share links and two schedulers. The providers are stored at
 * construction and read only when a presenter is requested, so creating this factory resolves
 * nothing. get() is the Provider entry point and forwards to getAboutPresenter.
 */
package unnamed;

import android.content.Context;

import com.dorrarex.about.AboutPresenter;
import com.dorrarex.agreements.Agreements;

import io.reactivex.Scheduler;

public final class AboutPresenterFactory implements Factory<AboutPresenter> {
  /**
   * In DaggerAboutComponent this is an unscoped adapter that asks the AppComponent for its context
   * on every get.
   */
  private final Provider<Context> contextProvider;

  private final Provider<UrlRouter> routerProvider;

  private final Provider<SocialActionSink> socialActionSinkProvider;

  private final Provider<Agreements> agreementsProvider;

  private final Provider<StoreNavigator> storeNavigatorProvider;

  private final Provider<ShareLinks> shareLinksProvider;

  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  /**
   * Arguments are kept as given with no null checks; a null provider only fails later, when
   * getAboutPresenter calls get() on it.
   */
  public AboutPresenterFactory(Provider<Context> contextProvider, Provider<UrlRouter> routerProvider, Provider<SocialActionSink> socialActionSinkProvider, Provider<Agreements> agreementsProvider, Provider<StoreNavigator> storeNavigatorProvider, Provider<ShareLinks> shareLinksProvider, Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.socialActionSinkProvider = socialActionSinkProvider;
    this.agreementsProvider = agreementsProvider;
    this.storeNavigatorProvider = storeNavigatorProvider;
    this.shareLinksProvider = shareLinksProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  /**
   * Static equivalent of the constructor, which DaggerAboutComponent.initialize calls with the
   * providers it has just built.
   */
  public static AboutPresenterFactory create(Provider<Context> contextProvider, Provider<UrlRouter> routerProvider, Provider<SocialActionSink> socialActionSinkProvider, Provider<Agreements> agreementsProvider, Provider<StoreNavigator> storeNavigatorProvider, Provider<ShareLinks> shareLinksProvider, Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider) {
    return new AboutPresenterFactory(contextProvider, routerProvider, socialActionSinkProvider, agreementsProvider, storeNavigatorProvider, shareLinksProvider, ioSchedulerProvider, mainSchedulerProvider);
  }

  /**
   * Every call builds a new presenter and pulls each dependency again. DaggerAboutComponent wraps
   * this in a scoped provider so one component hands out one presenter. Argument order must match
   * the AboutPresenter constructor. The two schedulers have the same type, so mixing them up
   * still compiles.
   */
  public AboutPresenter getAboutPresenter() {
    return new AboutPresenter(contextProvider.get(), routerProvider.get(), socialActionSinkProvider.get(), agreementsProvider.get(), storeNavigatorProvider.get(), shareLinksProvider.get(), ioSchedulerProvider.get(), mainSchedulerProvider.get());
  }

    @Override
    public AboutPresenter get() {
      return getAboutPresenter();
    }
}
