/*
 * Concrete FrwComponent that wires the first-run wizard together. initialize builds a chain of
 * providers, each from ones made before it, so Agreements, WizardStateStore and AgreementsModel
 * flow into the presenters and the router. The inject methods then write those objects into the
 * fragments and the activity through the static injector classes. The Context and
 * UrlRouter.Factory come from the AppComponent through two nested providers, the activity is held
 * in a constant provider, and Builder requires both the AppComponent and the activity.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dorrarex.agreements.Agreements;
import com.dorrarex.frw.FrwActivity;

import io.reactivex.Scheduler;

public final class WizardComponent extends FrwComponent {
  private Provider<FragmentActivity> activityProvider;

  private Provider<Agreements> agreementsProvider;

  private ContextProvider contextProvider;

  private Provider<WizardStateStore> storageProvider;

  private Provider<Scheduler> mainSchedulerProvider;

  private Provider<WizardStepsPresenter> stepsProvider;

  private FrwBuilderProvider frwBuilderProvider;

  private Provider<UrlRouter> routerProvider;

  private Provider<AcceptanceManager> acceptanceManagerProvider;

  private Provider<AgreementsModel> modelProvider;

  private Provider<WelcomePresenter> welcomePresenterProvider;

  private Provider<GdprAgreementsPresenter> gdprAgreementsPresenterProvider;

  private Provider<WizardPresenter> wizardPresenterProvider;

  private WizardComponent(WizardComponent.Builder builder) {  
    initialize(builder);
  }

  public static FrwComponent.Builder builder() {
    return new WizardComponent.Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final WizardComponent.Builder builder) {
    // Each create call receives providers assigned on earlier lines, so moving an assignment below
    // one of its users would pass a null provider into that factory.
    this.agreementsProvider = ScopedProvider.of(WizardAgreementsFactory.create());
    // The Context comes from the AppComponent's getContext, not from the activity.
    this.contextProvider = new ContextProvider(builder.component);
    this.storageProvider = ScopedProvider.of(WizardStateStoreFactory.create(contextProvider));
    this.mainSchedulerProvider = ScopedProvider.of(WizardMainSchedulerFactory.create());
    // The steps presenter shares agreementsProvider and storageProvider with the model and the
    // welcome presenter wired below.
    this.stepsProvider = ScopedProvider.of(WizardStepsPresenterFactory.create(agreementsProvider, storageProvider, mainSchedulerProvider));
    this.frwBuilderProvider = new FrwBuilderProvider(builder.component);
    // The activity must be in place before the router provider below is built from it.
    this.activityProvider = ConstantProvider.of(builder.activity);
    // The router is built from the AppComponent's UrlRouter.Factory and this component's activity.
    this.routerProvider = ScopedProvider.of(WizardRouterFactory.create(frwBuilderProvider, activityProvider));
    this.acceptanceManagerProvider = ScopedProvider.of(WizardAcceptanceManagerFactory.create());
    // This one modelProvider feeds the welcome, GDPR agreements and wizard presenters.
    this.modelProvider = ScopedProvider.of(AgreementsModelFactory.create(agreementsProvider, acceptanceManagerProvider));
    this.welcomePresenterProvider = ScopedProvider.of(WelcomePresenterFactory.create(modelProvider, storageProvider));
    this.gdprAgreementsPresenterProvider = ScopedProvider.of(GdprAgreementsPresenterFactory.create(modelProvider));
    this.wizardPresenterProvider = ScopedProvider.of(WizardPresenterFactory.create(modelProvider));
  }

  private GdprAgreementsFragment injectGdprAgreementsFragment(GdprAgreementsFragment instance) {
    GdprAgreementsFragmentInjector.injectPresenter(instance, gdprAgreementsPresenterProvider.get());
    return instance;
  }

  private NonGdprAgreementsFragment injectNonGdprAgreementsFragment(NonGdprAgreementsFragment instance) {
    // The non-GDPR agreements fragment is given the WizardPresenter.
    NonGdprAgreementsFragmentInjector.injectPresenter(instance, wizardPresenterProvider.get());
    return instance;
  }

  private WelcomeFragment injectWelcomeFragment(WelcomeFragment instance) {
    // Fills both fields that WelcomeFragment reads after its onCreate.
    WelcomeFragmentInjector.injectAgreements(instance, agreementsProvider.get());
    WelcomeFragmentInjector.injectPresenter(instance, welcomePresenterProvider.get());
    return instance;
  }

  private FrwActivity injectFrwActivity(FrwActivity instance) {
    // The activity gets the steps presenter and the router built for this activity.
    FrwActivityInjector.injectStepsPresenter(instance, stepsProvider.get());
    FrwActivityInjector.injectRouter(instance, routerProvider.get());
    return instance;
  }

  @Override
  void injectGdprAgreements(GdprAgreementsFragment instance) {
    injectGdprAgreementsFragment(instance);
  }

  @Override
  void injectNonGdprAgreements(NonGdprAgreementsFragment instance) {
    injectNonGdprAgreementsFragment(instance);
  }

  @Override
  void injectWelcome(WelcomeFragment instance) {
    injectWelcomeFragment(instance);
  }

  @Override
  public void injectActivity(FrwActivity instance) {
    injectFrwActivity(instance);
  }



  /**
   * Collects the activity and the AppComponent; build refuses to run until both have been set.
   */
  static final class Builder implements FrwComponent.Builder {
    private FragmentActivity activity;

    private AppComponent component;

    private Builder() {
      
    }

    @Override
    public Builder setActivity(FragmentActivity activity) {
      this.activity = NullChecks.checkNotNull(activity);
      return this;
    }

    @Override
    public Builder setComponent(AppComponent component) {
      this.component = NullChecks.checkNotNull(component);
      return this;
    }

    @Override
    public FrwComponent build() {
      // Both setters pass their argument through checkNotNull, so these checks catch a setter that
      // was never called.
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (activity == null) {
        throw new IllegalStateException(FragmentActivity.class.getCanonicalName() + " must be set");
      }
      return new WizardComponent(this);
    }
  }

  /**
   * Reads UrlRouter.Factory from AppComponent.getBuilder on every get call and checks the result
   * for null.
   */
  static class FrwBuilderProvider implements Provider {
    private final AppComponent component;

    FrwBuilderProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public UrlRouter.Factory get() {
      return NullChecks.checkNotNull(component.getBuilder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads the Context from AppComponent.getContext on every get call and checks the result for
   * null.
   */
  static class ContextProvider implements Provider {
    private final AppComponent component;

    ContextProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return NullChecks.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
