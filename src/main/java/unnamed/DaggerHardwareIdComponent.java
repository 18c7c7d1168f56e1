package unnamed;

import android.app.Application;
import android.content.Context;

import com.dorrarex.hardwareidadapter.HardwareIdUpdateTaskReceiver;

import java.util.concurrent.Future;

/**
 * Wires hardware ID loading. One HardwareIdModule holds the single-thread executor and the
 * cached load future for the whole component.
 */
public final class DaggerHardwareIdComponent extends HardwareIdComponent {
  private HardwareIdModule module;

  private Provider<Application> applicationProvider;

  private ApplicationContextProvider contextProvider;

  private Provider<AdvertisingIdProviderImpl> advertisingIdProvider;

  private Application application;

  private Provider<HardwareIdUpdateScheduler> updateSchedulerProvider;

  private DaggerHardwareIdComponent(DaggerHardwareIdComponent.Builder builder) {  
    initialize(builder);
  }

  public static HardwareIdComponent.Builder builder() {
    return new DaggerHardwareIdComponent.Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final DaggerHardwareIdComponent.Builder builder) {
    // Never null here: build() creates a module when none was set.
    this.module = builder.module;
    this.applicationProvider = ConstantProvider.of(builder.application);
    this.contextProvider = ApplicationContextProvider.create(applicationProvider);
    this.advertisingIdProvider = ScopedProvider.of(AdvertisingIdProviderFactory.create(contextProvider));
    this.application = builder.application;
    this.updateSchedulerProvider = ScopedProvider.of(HardwareIdUpdateSchedulerFactory.create(contextProvider));
  }

  private HardwareIdUpdateTaskReceiver injectReceiver(HardwareIdUpdateTaskReceiver instance) {
    // Executor and load result both come from this component's module, so the receiver shares its
    // single thread.
    HardwareIdUpdateTaskReceiverInjector.injectExecutor(instance, ExecutorProvider.provideExecutor(module));
    HardwareIdUpdateTaskReceiverInjector.injectUpdater(instance, provideHardwareIdManager());
    HardwareIdUpdateTaskReceiverInjector.injectScheduler(instance, updateSchedulerProvider.get());
    return instance;
  }



  private Context provideContext() {
      return ApplicationContextProvider.provideContext(application);
  }

  private HardwareIdManager provideHardwareIdManager() {
      // Blocks until the load finishes. Failure or interruption surfaces as IllegalStateException.
      return FutureResultProvider.provideResult(module, getHardwareIdFuture());
  }

  @Override
  public void inject(HardwareIdUpdateTaskReceiver receiver) {
    injectReceiver(receiver);
  }

  @Override
  Future<HardwareIdManager> getHardwareIdFuture() {
      // The module keeps the first future, so later calls return it without reloading.
      return FutureProvider.provideFuture(module, ExecutorProvider.provideExecutor(module), advertisingIdProvider.get(), provideContext());
  }



  @Override
  public String getHardwareId() {
      // Waits for the shared load on every call.
      return HardwareIdFactory.provideHardwareId(provideHardwareIdManager());
  }

  @Override
  public String getAdvertisingId() {
      return AdvertisingIdFactory.provideAdvertisingId(provideHardwareIdManager());
  }

  @Override
  public HardwareIdUpdateScheduler getUpdateScheduler() {
    return updateSchedulerProvider.get();
  }

  static final class Builder implements HardwareIdComponent.Builder {
    private HardwareIdModule module;

    private Application application;

    private Builder() {
      
    }

    @Override
    public Builder setApplication(Application application) {
      this.application = NullChecks.checkNotNull(application);
      return this;
    }

    @Override
    public HardwareIdComponent build() {
      // There is no module setter, so a fresh module is always created here.
      if (module == null) {
        this.module = new HardwareIdModule();
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerHardwareIdComponent(this);
    }
  }
}
