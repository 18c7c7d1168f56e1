/*
 * App-wide component built from one AppModule: initialize creates factories for the application,
 * the context, the SSL provider and the settings, plus ScopedProvider wrappers for share links,
 * the store navigator factory and the IO executor. Most accessors call the factories' static
 * methods with the module on each call, while share links, the navigator factory and the executor
 * go through the scoped wrappers.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Executor;

public final class DaggerAppComponent extends AppComponent {
  private AppModule appModule;

  private ApplicationFactory applicationFactory;

  private AppContextFactory appContextFactory;

  private SslContextProviderFactory sslContextProviderFactory;

  private SettingsFactory settingsFactory;

  private Provider shareLinksProvider;

  private Provider storeNavigatorFactoryProvider;

  private Provider<Executor> ioExecutorProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Factories are created in dependency order: appContextFactory reads applicationFactory, and the
   * share links factory needs the context, SSL and settings factories built above it.
   */
  private void initialize(final Builder builder) {
    this.appModule = builder.appModule;
    this.applicationFactory = ApplicationFactory.create(builder.appModule);
    this.appContextFactory = AppContextFactory.create(applicationFactory);
    this.sslContextProviderFactory = SslContextProviderFactory.create(builder.appModule);
    this.settingsFactory = SettingsFactory.create(builder.appModule);
    this.shareLinksProvider = ScopedProvider.of(ShareLinksFactory.create(appContextFactory, sslContextProviderFactory, settingsFactory));
    this.storeNavigatorFactoryProvider = ScopedProvider.of(StoreNavigatorFactoryProvider.getInstance());
    this.ioExecutorProvider = ScopedProvider.of(IoExecutorFactory.create());
  }

  @Override
  public Context getContext() {
    // Builds the context from the module on every call instead of going through appContextFactory.
    return AppContextFactory.provideAppContext(ApplicationFactory.provideApplication(appModule));
  }

  @Override
  public UrlRouter.Factory getBuilder() {
    return BuilderFactory.provideBuilder(appModule);
  }

  @Override
  public SharedPreferences getPreferences() {
    // Preferences are looked up from a fresh context on each call; PreferenceManager returns the
    // default preferences file for that context's package.
    return PreferencesFactory.providePreferences(getContext());
  }

  @Override
  public ProductInfo getStorage() {
    return StorageFactory.provideStorage(appModule);
  }

  @Override
  public ProductInfo getSettings() {
    return SettingsFactory.provideSettings(appModule);
  }

  @Override
  public ShareLinks getShareLinks() {
    // The raw provider returns Object, hence the cast.
    return (ShareLinks) shareLinksProvider.get();
  }

  @Override
  public StoreNavigator.Factory getStoreNavigatorFactory() {
    return (StoreNavigator.Factory) storeNavigatorFactoryProvider.get();
  }

  @Override
  public Executor getExecutor() {
    return  ioExecutorProvider.get();
  }

  static final class Builder implements AppComponent.Builder {
    private AppModule appModule;

    private Builder() {}

    @Override
    public AppComponent.Builder appModule(AppModule appModule) {
      return setAppModule(appModule);
    }

    @Override
    public AppComponent build() {
      // Building without appModule throws an IllegalStateException naming AppModule; setAppModule
      // first passes its value through NullChecks.checkNotNull.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder setAppModule(AppModule appModule) {
      this.appModule = NullChecks.checkNotNull(appModule);
      return this;
    }
  }
}
