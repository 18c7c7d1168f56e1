/*
 * Concrete About component: its builder collects the AppComponent and the activity, initialize
 * wires every provider once, and the inject methods copy values into an AdditionalInfoDialog or an
 * AboutActivity. App-level values come through small adapters that ask the AppComponent on every
 * get, while the router, store navigator, agreements, social sink, schedulers, presenter and
 * clipboard are wrapped in ScopedProvider. The activity is held as a constant, so one component
 * serves one activity.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dorrarex.about.AboutActivity;
import com.dorrarex.about.AboutPresenter;
import com.dorrarex.agreements.Agreements;

import io.reactivex.Scheduler;

public final class DaggerAboutComponent extends AboutComponent {
  /**
   * Kept for the inject methods, which read settings from it directly rather than through a
   * provider.
   */
  private AppComponent appComponent;

  /**
   * Unscoped adapter: each get calls appComponent.getContext, and it feeds both the presenter and
   * the clipboard.
   */
  private ContextProvider contextProvider;

  private RouterBuilderProvider routerBuilderProvider;

  /**
   * Always returns the activity that was passed to the builder.
   */
  private Provider<FragmentActivity> activityProvider;

  private Provider<UrlRouter> routerProvider;

  private Provider<SocialActionSink> socialActionSinkProvider;

  private Provider<Agreements> agreementsProvider;

  private BuilderProvider builderProvider;

  private Provider<StoreNavigator> storeNavigatorProvider;

  private ShareLinksProvider shareLinksProvider;

  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<Scheduler> mainSchedulerProvider;

  private Provider<AboutPresenter> aboutPresenterProvider;

  private Provider<ClipboardManager> clipboardProvider;

  private DaggerAboutComponent(Builder builder) {
    initialize(builder);
  }

  public static AboutComponent.Builder builder() {
    return new Builder();
  }

  /**
   * The adapter classes implement raw Provider and are passed where typed providers are
   * expected, so unchecked conversions are suppressed.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Order matters: each provider is created before any factory that takes it, so routerProvider
    // follows routerBuilderProvider and activityProvider, and the presenter comes after all eight
    // of its inputs. Reordering these lines would pass null fields into the factories.
    this.appComponent = builder.appComponent;
    this.contextProvider = new ContextProvider(builder.appComponent);
    this.routerBuilderProvider = new RouterBuilderProvider(builder.appComponent);
    this.activityProvider = ConstantProvider.of(builder.activity);
    this.routerProvider = ScopedProvider.of(RouterFactory.create(routerBuilderProvider, activityProvider));
    this.socialActionSinkProvider = ScopedProvider.of(SocialActionSinkFactory.create());
    // This same scoped provider feeds both the presenter factory and injectAboutActivity.
    this.agreementsProvider = ScopedProvider.of(AgreementsFactory.create());
    this.builderProvider = new BuilderProvider(builder.appComponent);
    this.storeNavigatorProvider = ScopedProvider.of(FlowFactory.create(builderProvider, activityProvider));
    this.shareLinksProvider = new ShareLinksProvider(builder.appComponent);
    this.ioSchedulerProvider = ScopedProvider.of(IoSchedulerFactory.create());
    this.mainSchedulerProvider = ScopedProvider.of(MainSchedulerFactory.create());
    this.aboutPresenterProvider = ScopedProvider.of(
        AboutPresenterFactory.create(
            contextProvider,
            routerProvider,
            socialActionSinkProvider,
            agreementsProvider,
            storeNavigatorProvider,
            shareLinksProvider,
            ioSchedulerProvider,
            mainSchedulerProvider));
    // The dialog receives this provider itself rather than a ClipboardManager.
    this.clipboardProvider = ScopedProvider.of(ClipboardFactory.create(contextProvider));
  }

  private AdditionalInfoDialog injectAdditionalInfoDialog(AdditionalInfoDialog instance) {
    // Storage is read from the AppComponent at injection time, not cached in this component.
    AdditionalInfoDialogInjector.injectStorage(instance, NullChecks.checkNotNull(appComponent.getSettings(), "Cannot return null from a non-@Nullable component method"));
    AdditionalInfoDialogInjector.injectClipboard(instance, clipboardProvider);
    return instance;
  }

  private AboutActivity injectAboutActivity(AboutActivity instance) {
    AboutActivityInjector.injectStorage(instance, NullChecks.checkNotNull(appComponent.getSettings(), "Cannot return null from a non-@Nullable component method"));
    // The presenter and the agreements come from the same scoped providers used when the presenter
    // was wired, not from new factories.
    AboutActivityInjector.injectPresenter(instance, aboutPresenterProvider.get());
    AboutActivityInjector.injectAgreements(instance, agreementsProvider.get());
    return instance;
  }
  @Override
  void inject(AdditionalInfoDialog additionalInfoDialog) {
    injectAdditionalInfoDialog(additionalInfoDialog);
  }

  @Override
  public void inject(AboutActivity aboutActivity) {
    injectAboutActivity(aboutActivity);
  }

  /**
   * Both setters pass their values through NullChecks.checkNotNull, and build refuses to run until
   * both have been set, so initialize never sees a missing input.
   */
  static final class Builder implements AboutComponent.Builder {
    private AppComponent appComponent;

    private FragmentActivity activity;

    private Builder() {}

    @Override
    public AboutComponent.Builder activity(FragmentActivity activity) {
      return setActivity(activity);
    }

    @Override
    public AboutComponent.Builder component(AppComponent component) {
      return setComponent(component);
    }
      @Override
      public AboutComponent build() {
      // For example, calling build after only activity(...) throws an IllegalStateException that
      // names AppComponent.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (activity == null) {
        throw new IllegalStateException(FragmentActivity.class.getCanonicalName() + " must be set");
      }
      return new DaggerAboutComponent(this);
    }

    public Builder setActivity(FragmentActivity activity) {
      this.activity = NullChecks.checkNotNull(activity);
      return this;
    }

    public Builder setComponent(AppComponent component) {
      this.appComponent = NullChecks.checkNotNull(component);
      return this;
    }
  }

  /**
   * Raw Provider adapter: get forwards to one AppComponent accessor and null-checks the result,
   * caching nothing, so every call reaches the AppComponent.
   */
  static class ContextProvider implements Provider {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public Context getContext() {
      return NullChecks.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }

      @Override
      public Object get() {
        return getContext();
      }
  }

  /**
   * Supplies the UrlRouter.Factory that RouterFactory applies to the activity.
   */
  static class RouterBuilderProvider implements Provider {
    private final AppComponent appComponent;

    RouterBuilderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public UrlRouter.Factory getRouterFactory() {
      return NullChecks.checkNotNull(appComponent.getBuilder(), "Cannot return null from a non-@Nullable component method");
    }

      @Override
    public Object get() {
        return getRouterFactory();
      }
  }

  /**
   * Supplies the StoreNavigator.Factory that FlowFactory applies to the activity.
   */
  static class BuilderProvider implements Provider {
    private final AppComponent appComponent;

    BuilderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public StoreNavigator.Factory getStoreNavigatorFactory() {
      return NullChecks.checkNotNull(appComponent.getStoreNavigatorFactory(), "Cannot return null from a non-@Nullable component method");
    }

      @Override
      public Object get() {
        return getStoreNavigatorFactory();
      }
  }

  /**
   * Supplies ShareLinks for the presenter; the AppComponent side keeps it behind a ScopedProvider.
   */
  static class ShareLinksProvider implements Provider {
    private final AppComponent appComponent;

    ShareLinksProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public ShareLinks getShareLinks() {
      return NullChecks.checkNotNull(appComponent.getShareLinks(), "Cannot return null from a non-@Nullable component method");
    }

      @Override
      public Object get() {
        return getShareLinks();
      }
  }
}
