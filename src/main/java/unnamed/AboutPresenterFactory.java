package unnamed;

import android.content.Context;

import com.dorrarex.about.AboutPresenter;
import com.dorrarex.agreements.Agreements;

/**
 * Builds an AboutPresenter from eight providers, one per constructor argument.
 */
public final class AboutPresenterFactory implements ValueFactory {
  private final ValueProvider<Context> contextProvider;

  private final ValueProvider<UrlRouter> routerProvider;

  private final ValueProvider<SocialActionSink> socialActionSinkProvider;

  private final ValueProvider<Agreements> agreementsProvider;

  private final ValueProvider<StoreNavigator> storeNavigatorProvider;

  private final ValueProvider<ShareLinks> shareLinksProvider;

  private final ValueProvider<TaskScheduler> loggerProvider;

  private final ValueProvider<TaskScheduler> analyticsProvider;

  public AboutPresenterFactory(ValueProvider<Context> contextProvider, ValueProvider<UrlRouter> routerProvider, ValueProvider<SocialActionSink> socialActionSinkProvider, ValueProvider<Agreements> agreementsProvider, ValueProvider<StoreNavigator> storeNavigatorProvider, ValueProvider<ShareLinks> shareLinksProvider, ValueProvider<TaskScheduler> loggerProvider, ValueProvider<TaskScheduler> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.routerProvider = routerProvider;
    this.socialActionSinkProvider = socialActionSinkProvider;
    this.agreementsProvider = agreementsProvider;
    this.storeNavigatorProvider = storeNavigatorProvider;
    this.shareLinksProvider = shareLinksProvider;
    this.loggerProvider = loggerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static AboutPresenterFactory create(ValueProvider<Context> contextProvider, ValueProvider<UrlRouter> routerProvider, ValueProvider<SocialActionSink> socialActionSinkProvider, ValueProvider<Agreements> agreementsProvider, ValueProvider<StoreNavigator> storeNavigatorProvider, ValueProvider<ShareLinks> shareLinksProvider, ValueProvider<TaskScheduler> loggerProvider, ValueProvider<TaskScheduler> analyticsProvider) {
    return new AboutPresenterFactory(contextProvider, routerProvider, socialActionSinkProvider, agreementsProvider, storeNavigatorProvider, shareLinksProvider, loggerProvider, analyticsProvider);
  }

  /**
   * Every call builds a new presenter and pulls each dependency again. DaggerAboutComponent wraps
   * this in a scoped provider so one component hands out one presenter. Argument order must match
   * the AboutPresenter constructor. Logger and analytics have the same type, so mixing them up
   * still compiles.
   */
  public AboutPresenter getAboutPresenter() {
    return new AboutPresenter(contextProvider.get(), routerProvider.get(), socialActionSinkProvider.get(), agreementsProvider.get(), storeNavigatorProvider.get(), shareLinksProvider.get(), loggerProvider.get(), analyticsProvider.get());
  }

    @Override
    public Object get() {
      return getAboutPresenter();
    }
}
