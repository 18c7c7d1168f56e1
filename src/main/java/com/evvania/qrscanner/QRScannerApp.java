/*
 * Application class that sets up the dependency components at startup, keeps the app context in a
 * static field, settles the GDPR mode, ties analytics consent to agreement acceptance, and then
 * calls initSdk. initSdk runs at most once, guarded by initLock and a volatile flag. It installs
 * the crash reporter, sets the native library path, loads the update settings, starts the cache
 * and switches on the attribution helper. scheduleKsnUpdate starts a database update on a
 * background thread when the stored last-update time is at least a day old. getInstance casts the
 * static context, so it is usable only after onCreate has assigned it.
 */
package com.evvania.qrscanner;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.dorrarex.agreements.Agreements;
import com.kavsdk.license.SdkLicenseViolationException;
import com.evvania.analytics.FA;
import com.evvania.kmsshared.Utils;

import java.util.concurrent.TimeUnit;

import unnamed.ActivityNavigator;
import unnamed.AgreementsComponent;
import unnamed.AppComponent;
import unnamed.AppHolder;
import unnamed.AppModule;
import unnamed.AppsFlyerHelper;
import unnamed.CacheBootstrap;
import unnamed.CrashReporter;
import unnamed.DaggerAppComponent;
import unnamed.DaggerHardwareIdComponent;
import unnamed.ErrorReporter;
import unnamed.FileStateStorage;
import unnamed.FragmentLazy;
import unnamed.FrameStatsTracker;
import unnamed.HardwareIdComponent;
import unnamed.InstallationInfo;
import unnamed.NativeLibPath;
import unnamed.SettingsManager;
import unnamed.SocialComponent;
import unnamed.SocialActions;
import unnamed.SslContextSource;
import unnamed.UrlCheckerUpdater;
import unnamed.UrlRouter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The {@code Application} class implementation.
 */
public class QRScannerApp extends Application {
    private final static String TAG = QRScannerApp.class.getSimpleName();
    private static final String[] KMS_PACKAGES = new String[]{
            "com.evvania"
            , "com.evvania.free"
            , "com.evvania.megafon"
            , "com.nextelsegurancaonline"
            , "com.evvania.assurant"
            , "com.evvania.samsungglobal"
            , "com.evvania.samsungpromo"
            , "com.evvania.playphone"
            , "com.dorrarex.kes"
    };
    /**
     * Assigned in onCreate from getApplicationContext(); getInstance casts this field, so until
     * then it returns null.
     */
    public static Context appContext;

    private FrameStatsTracker frameStatsTracker;

    /**
     * Holds the acceptance subscription made in onCreate; onTerminate disposes it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final Object initLock = new Object();

    /**
     * Volatile so isInitialized, which takes no lock, sees the write made inside initLock.
     */
    private volatile boolean initialized;

    /**
     * Gets the single instance of this {@code Application} class.
     *
     * @return the instance of this {@code Application} class.
     */
    public static QRScannerApp getInstance() {
        return (QRScannerApp) appContext;
    }

    /**
     * Whether initSdk() has already completed
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Starts a KSN update if the last one is at least a day old
     *
     * @return <code>-1</code> if update is started
     * <code>  0</code> otherwise
     */
    public synchronized int scheduleKsnUpdate() {
        // Calls getInstance, so onCreate must already have set appContext.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(QRScannerApp.getInstance());
        long lastKsnUpdateMillis = prefs.getLong("ksn_last_update_millis", 0);

        // toDays truncates: a gap of 23 h 59 min gives 0 and returns 0, while a stored 0 gives a
        // huge gap and starts the update. A clock set back makes the gap negative and also returns
        // 0. Nothing in this method writes the timestamp.
        if (TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastKsnUpdateMillis) < 1) {
            //updates at most once a day from the last one
            return 0;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // License violations and an SDK that is not initialized are caught and reported
                    // here. Any other exception reaches the default uncaught-exception handler.
                    UrlCheckerUpdater.getInstance().updateDatabases();
                } catch (SdkLicenseViolationException | IllegalStateException e) {
                    ErrorReporter.report(e);
                }
            }

        });
        // The thread is not kept or joined; -1 is returned as soon as it starts.
        thread.start();
        return -1;
    }

    public void initSdk() {
        // onCreate makes the first call; later calls find initialized set and return at once.
        synchronized (initLock) {
            if (isInitialized()) {
                return;
            }
            Thread.UncaughtExceptionHandler crashReporter = Thread.getDefaultUncaughtExceptionHandler();
            // A handler that is already a CrashReporter is kept, so it is not set up twice.
            if (!(crashReporter instanceof CrashReporter)) {
                CrashReporter.getInstance().init(this, Environment.getExternalStorageDirectory().getPath());
                Thread.setDefaultUncaughtExceptionHandler(CrashReporter.getInstance());
            }
            Utils.setNativeLibraryPath(appContext, new NativeLibPath(appContext).getLibraryPath());
            SettingsManager.getUpdateSettings().load();
            try {
                // A RuntimeException here is reported and startup continues; initialized is still
                // set afterwards, so isInitialized means initSdk ran, not that the cache started.
                CacheBootstrap.initCache(this, getFilesDir(), new FileStateStorage(this, 4), 0, new NativeLibPath(appContext).getLibraryPath());
            } catch (RuntimeException e) {
                // The SDK stays down (e.g. its customization check failed); the app runs without it.
                ErrorReporter.report(e);
            }
            initialized = true;

            AppsFlyerHelper.setEnabled(true);
            AppsFlyerHelper.init(this);
        }
    }

    /**
     * A SecurityException from the connectivity service, such as a missing network-state
     * permission, is swallowed and gives false.
     */
    public boolean isNetworkConnected() {
        boolean isConnected = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isConnected = true;
            }
        } catch (SecurityException e) {
        }
        return isConnected;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The AppComponent is built before appContext is assigned, with ActivityPresenterFactory
        // supplying the UrlRouter for each activity.
        AppComponent.setInstance(DaggerAppComponent.builder().appModule(new AppModule(this, new QRScannerApp.ActivityPresenterFactory(), new InstallationInfo(this, false), new InstallationInfo(this, true), new SslContextSource(this))).build());

        // Has to be set up before initSdk, because SystemSettings reads the hardware ID through
        // HardwareIdComponent.get(); the first update is scheduled one day from now.
        HardwareIdComponent.init(DaggerHardwareIdComponent.builder().setApplication(this).build());
        HardwareIdComponent.get().getUpdateScheduler().schedule(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));

        registerActivityLifecycleCallbacks(new FragmentLazy.LifecycleCallbacks());

        // The frame tracker exists only on API 24 and later; on older versions the field stays
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            frameStatsTracker = new FrameStatsTracker(this);
            frameStatsTracker.register();
        }

        appContext = getApplicationContext();

        AppHolder.init(this);
        FA.init();
        AgreementsComponent agreementsComponent = AgreementsComponent.create();
        Agreements agreements = agreementsComponent.agreements();
        // An unspecified mode is settled once: completed agreements select Gdpr, otherwise
        // NonGdpr.
        if (Agreements.GdprMode.Unspecified == agreements.getGdprMode()) {
            agreements.setGdprMode(agreements.isCompleted() ? Agreements.GdprMode.Gdpr : Agreements.GdprMode.NonGdpr);
        }

        // Only true acceptance values pass the filter, and each one applies analytics consent with
        // the current acceptance-required flag.
        disposables.add(agreements.getAcceptanceObservable()
                .filter(value -> value)
                .subscribe(agreed -> FA.applyConsent(agreements.isAcceptanceRequired())));

        SocialComponent.setInstance(SocialComponent.builder().setData(new SocialActions()).build());

        // Runs last, since initSdk uses appContext for the native library path.
        initSdk();
    }

    @Override
    public void onTerminate() {
        // onTerminate() is not called on production devices, so this disposal and reset only happen
        // in emulated runs.
        disposables.dispose();
        // Runs after the subscription is disposed, so no acceptance callback fires during
        // teardown.
        AppHolder.terminate();
        super.onTerminate();
    }

    /**
     * Maps each activity to an ActivityNavigator; AppModule receives it as the UrlRouter.Factory.
     */
    static class ActivityPresenterFactory implements UrlRouter.Factory {
        @Override
        public UrlRouter apply(final FragmentActivity activity) {
            return new ActivityNavigator(activity);
        }
    }
}
