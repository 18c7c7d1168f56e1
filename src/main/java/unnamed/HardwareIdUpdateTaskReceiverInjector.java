package unnamed;

import com.dorrarex.hardwareidadapter.HardwareIdUpdateTaskReceiver;

import java.util.concurrent.ExecutorService;

/**
 * Injector for receiver.
 */
public final class HardwareIdUpdateTaskReceiverInjector {

    /**
     * Provide dependency.
     *
     * @param instance instance of receiver
     * @param updater  external component
     */
    public static void injectUpdater(HardwareIdUpdateTaskReceiver instance, HardwareIdManager updater) {
        // These write straight into the receiver's fields, so they must run before the receiver
        // uses its updater, scheduler or executor.
        instance.hardwareIdUpdater = updater;
    }

    /**
     * Provide dependency.
     *
     * @param instance instance of receiver
     * @param scheduler  external component
     */
    public static void injectScheduler(HardwareIdUpdateTaskReceiver instance, HardwareIdUpdateScheduler scheduler) {
        instance.updateScheduler = scheduler;
    }

    /**
     * Provide dependency.
     *
     * @param instance    instance of receiver
     * @param executor external component
     */
    public static void injectExecutor(HardwareIdUpdateTaskReceiver instance, ExecutorService executor) {
        // Each setter overwrites any earlier value, and none of them checks for null.
        instance.executor = executor;
    }
}
