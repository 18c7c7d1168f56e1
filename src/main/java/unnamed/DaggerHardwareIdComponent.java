package unnamed;

import android.app.Application;
import android.content.Context;

import com.dorrarex.hardwareidadapter.HardwareIdUpdateTaskReceiver;

import java.util.concurrent.Future;

/**
 * Wires hardware ID loading. One HardwareIdStorage2 holds the single-thread executor and the
 * cached load future for the whole component.
 */
public final class DaggerHardwareIdComponent extends HardwareIdComponent {
  private HardwareIdStorage2 storage;

  private Provider<Application> applicationProvider;

  private ApplicationContextProvider contextModule;

  private Provider<AdvertisingIdProviderImpl> advertisingIdProvider;

  private Application application;

  private Provider<HardwareIdUpdateScheduler> hardwareIdProvider;

  private DaggerHardwareIdComponent(DaggerHardwareIdComponent.Builder builder) {  
    initialize(builder);
  }

  public static HardwareIdComponent.Builder builder() {
    return new DaggerHardwareIdComponent.Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final DaggerHardwareIdComponent.Builder builder) {
    // Never null here: build() creates a storage when none was set.
    this.storage = builder.storage;
    this.applicationProvider = ConstantProvider.of(builder.application);
    this.contextModule = ApplicationContextProvider.create(applicationProvider);
    this.advertisingIdProvider = ScopedProvider.of(AdvertisingIdProviderFactory.create(contextModule));
    this.application = builder.application;
    this.hardwareIdProvider = ScopedProvider.of(HardwareIdUpdateSchedulerFactory.create(contextModule));
  }

  private HardwareIdUpdateTaskReceiver injectReceiver(HardwareIdUpdateTaskReceiver instance) {
    // Executor and load result both come from this component's storage, so the receiver shares its
    // single thread.
    HardwareIdUpdateTaskReceiverInjector.injectExecutor(instance, ExecutorProvider.provideExecutor(storage));
    HardwareIdUpdateTaskReceiverInjector.injectConfig(instance, provideHardwareIdInfo());
    HardwareIdUpdateTaskReceiverInjector.injectScheduler(instance, hardwareIdProvider.get());
    return instance;
  }



  private Context provideContext() {
      return ApplicationContextProvider.provideContext(application);
  }

  private HardwareIdManager provideHardwareIdInfo() {
      // Blocks until the load finishes. Failure or interruption surfaces as IllegalStateException.
      return FutureResultProvider.provideResult(storage, getHardwareIdFuture());
  }

  @Override
  public void inject(HardwareIdUpdateTaskReceiver receiver) {
    injectReceiver(receiver);
  }

  @Override
  Future<HardwareIdManager> getHardwareIdFuture() {
      // The storage keeps the first future, so later calls return it without reloading.
      return FutureProvider.provideFuture(storage, ExecutorProvider.provideExecutor(storage), advertisingIdProvider.get(), provideContext());
  }



  @Override
  public String getHardwareId() {
      // Waits for the shared load on every call.
      return HardwareIdFactory.provideHardwareId(provideHardwareIdInfo());
  }

  @Override
  public String getAdvertisingId() {
      return AdvertisingIdFactory.provideAdvertisingId(provideHardwareIdInfo());
  }

  @Override
  public HardwareIdUpdateScheduler getHardwareIdProvider() {
    return hardwareIdProvider.get();
  }

  static final class Builder implements HardwareIdComponent.Builder {
    private HardwareIdStorage2 storage;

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
      // There is no storage setter, so a fresh storage is always created here.
      if (storage == null) {
        this.storage = new HardwareIdStorage2();
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerHardwareIdComponent(this);
    }
  }
}
