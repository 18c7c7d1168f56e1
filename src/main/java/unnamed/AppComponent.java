/*
 * Abstract component reached through a static holder: setInstance stores one instance, and
 * getInstance returns it or null before anything is stored. Implementations expose the context,
 * preferences, executor and factories that screens and other components read.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Executor;

/**
 * The app-wide component: QRScannerApp builds it once (DaggerAppComponent) and sets it here, and the
 * screens and components read it through getInstance().
 */
public abstract class AppComponent {
    /**
     * Volatile, so an instance stored on one thread is seen by readers on others.
     */
    private static volatile AppComponent instance;

    public static AppComponent getInstance() {
        return instance;
    }

    public static void setInstance(AppComponent component) {
        instance = component;
    }

    public abstract Context getContext();

    public abstract UrlRouter.Factory getBuilder();

    public abstract SharedPreferences getPreferences();

    public abstract ProductInfo getStorage();

    public abstract ProductInfo getSettings();

    public abstract ShareLinks getShareLinks();

    public abstract StoreNavigator.Factory getStoreNavigatorFactory();

    public abstract Executor getExecutor();

    /**
     * Takes an AppModule before build.
     */
    public interface Builder {
        Builder appModule(AppModule appModule);

        AppComponent build();
    }
}
