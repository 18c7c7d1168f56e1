/*
 * Keeps one process-wide component in a static field. init stores it and starts loading the
 * hardware ID future, and get returns it or fails with a message when init has not run.
 */
package unnamed;

import android.app.Application;

import com.dorrarex.hardwareidadapter.HardwareIdUpdateTaskReceiver;

import java.util.concurrent.Future;

public abstract class HardwareIdComponent {
  /**
   * The field is volatile, so a component set by init on one thread is seen by get on other
   * threads.
   */
  private static volatile HardwareIdComponent instance;

  HardwareIdComponent() {}

  public static void init(HardwareIdComponent component) {
    HardwareIdComponent.instance = NullChecks.checkNotNull(component, "component is null");
    // Requesting the future here starts the hardware ID load as soon as the component is
    // installed.
    HardwareIdComponent.instance.getHardwareIdFuture();
  }

  public static HardwareIdComponent get() {
    return NullChecks.checkNotNull(instance, "Component not yet initialized. Call 'init' first.");
  }

  public abstract void inject(HardwareIdUpdateTaskReceiver receiver);

  abstract Future<HardwareIdManager> getHardwareIdFuture();

  public abstract String getHardwareId();

  public abstract String getAdvertisingId();

  public abstract HardwareIdUpdateScheduler getUpdateScheduler();

  public interface Builder {
    Builder setApplication(Application application);

    HardwareIdComponent build();
  }
}
