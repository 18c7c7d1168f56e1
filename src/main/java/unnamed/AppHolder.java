package unnamed;

import android.app.Application;

import com.evvania.qrscanner.QRScannerApp;

public final class AppHolder {
    private static AppConfig config;
    private static Application app;
    private static volatile boolean initialized;

    /**
     * A second call throws. initialized is set last, so a RuntimeException from
     * PropertiesAppConfig leaves it false and init can be called again.
     */
    public static void init(QRScannerApp application) {
        if (initialized) {
            throw new IllegalStateException("App has already been initialized!");
        } else {
            app = application;
            config = new PropertiesAppConfig(app);
            initialized = true;
            return;
        }
    }

    /**
     * Called when the app's process ends (QRScannerApp.onTerminate, emulated runs only), so that the
     * next process started in the same VM can init again.
     */
    public static void terminate() {
        initialized = false;
        config = null;
        app = null;
    }
}
