/*
 * Runs the settings screen. PrefsActivity hosts SettingsFragment, which loads R.xml.prefs and sets
 * handlers for keep-history, other apps, share, online help and about. The fragment also turns off
 * or removes the vibration setting when the device has no vibrator or lacks the permission. The
 * activity listens to the default shared preferences and reports changes to the vibrate, sounds
 * and keep-history keys to analytics. It registers the listener in onCreate and unregisters it on
 * back press and in onDestroy. Sharing goes through shareApp, either directly or after the storage
 * permission request is answered.
 */
package com.evvania.qrscanner.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.dorrarex.qrscanner.R;
import com.evvania.analytics.FA;
import com.evvania.kmsshared.Utils;
import com.evvania.qrscanner.QRScannerApp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.AppComponent;
import unnamed.ExtractUrlFunction;
import unnamed.OpenStoreFunction;
import unnamed.ResolveUriFunction;
import unnamed.StoreNavigator;
import unnamed.ShareLinks;
import unnamed.UrlRouter;
import unnamed.NullChecks;
import unnamed.UpsellManager;

public class PrefsActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, ActivityCompat.OnRequestPermissionsResultCallback {

    public static class SettingsFragment extends PreferenceFragment {
        /**
         * Holds the online-help and about subscriptions so onDestroy can dispose of them together.
         */
        private final CompositeDisposable disposables = new CompositeDisposable();
        private UrlRouter aboutLinkFactory;

        /**
         * The error itself is not used. The user only sees a short toast.
         */
        private void showConnectError(Throwable e) {
            Toast.makeText(getActivity(), R.string.error_cannot_connect_redirect_message, Toast.LENGTH_SHORT).show();
        }

        /**
         * Maps the "online-help" key to a URL through the share links, resolves it to a URI and
         * opens it with the store navigator. That work runs on the io scheduler, while completion
         * and errors arrive on the main thread so the toast can be shown. Returning true marks the
         * click as handled.
         */
        private boolean openOnlineHelp(Preference preference) {
            ShareLinks linkProvider = AppComponent.getInstance().getShareLinks();
            StoreNavigator navigator = AppComponent.getInstance().getStoreNavigatorFactory()
                    .apply(NullChecks.checkNotNull((FragmentActivity) getActivity()));

            disposables.add(Observable.just("online-help")
                    .map(ExtractUrlFunction.of(linkProvider))
                    .map(ResolveUriFunction.of(linkProvider))
                    .flatMapCompletable(OpenStoreFunction.of(navigator))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> { }, this::showConnectError)
            );

            return true;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Built once for each fragment from the hosting activity, which must be a
            // FragmentActivity. The about handler uses it.
            aboutLinkFactory = AppComponent.getInstance().getBuilder().apply((FragmentActivity) getActivity());

            addPreferencesFromResource(R.xml.prefs);
            CheckBoxPreference historyPreference = (CheckBoxPreference) getPreferenceManager()
                    .findPreference("settings_keep_history_key");
            NullChecks.checkNotNull(historyPreference)
                    .setOnPreferenceChangeListener((pref, newValue) -> {
                        if (newValue instanceof Boolean) {
                            boolean keepHistory = (Boolean) newValue;
                            SharedPreferences.Editor editor = pref.getPreferenceManager().getSharedPreferences().edit();
                            editor.putBoolean("settings_keep_history_key", keepHistory);
                            editor.apply();
                        }
                        return true;
                    });

            Preference otherPreference = getPreferenceManager().findPreference("settings_other_apps_key");
            if (otherPreference != null) {
                otherPreference.setOnPreferenceClickListener((pref) -> {
                    // This work runs on the shared executor. An empty more-products URL falls back
                    // to the settings_other_apps_url string. Any exception, including one from
                    // startActivity, goes to UpsellManager.showError.
                    AppComponent.getInstance().getExecutor().execute(() -> {
                        try {
                            String moreAppsUrl = UpsellManager.getInstance().getMoreProductsUrl();
                            if (TextUtils.isEmpty(moreAppsUrl))
                                moreAppsUrl = getResources().getString(R.string.settings_other_apps_url);
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsUrl)));
                            FA.reportAction(FA.ActionsEffects.OtherApplications);
                        } catch (Exception e) {
                            UpsellManager.showError(getActivity(), e);
                        }
                    });
                    return true;
                });
            }
            Preference shareItPreference = getPreferenceManager().findPreference("settings_share_it_key");
            if (shareItPreference != null) {
                shareItPreference.setOnPreferenceClickListener((pref) -> {
                    AppComponent.getInstance().getExecutor().execute(() -> {
                        // Sharing goes ahead when storage permission is granted or a rationale
                        // should be shown. Otherwise permission is requested with code 42, and
                        // onRequestPermissionsResult then shares whatever the result.
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED ||
                                ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            PrefsActivity prefsActivity = (PrefsActivity) getActivity();
                            prefsActivity.shareApp();
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 42);
                        }
                    });
                    return true;
                });
            }

            Preference preference = getPreferenceManager().findPreference("settings_online_help");
            NullChecks.checkNotNull(preference)
                    .setOnPreferenceClickListener(this::openOnlineHelp);

            preference = getPreferenceManager().findPreference("settings_about_key");
            if (preference != null) {
                preference.setOnPreferenceClickListener((pref) -> {
                    // The subscription is kept in disposables so onDestroy cancels it if it is
                    // still running.
                    disposables.add(aboutLinkFactory.openUrl("about").subscribe());
                    FA.reportAction(FA.ActionsEffects.AboutApplication);
                    return true;
                });
            }

            Vibrator vibrator = (Vibrator) QRScannerApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
            boolean hasVibratePermissions = QRScannerApp.getInstance().checkCallingOrSelfPermission(Manifest.permission.VIBRATE) ==
                    PackageManager.PERMISSION_GRANTED;
            boolean deviceHasVibrator = vibrator != null && vibrator.hasVibrator();

            Preference vibratePreference = getPreferenceManager().findPreference("settings_vibrate_key");
            // The vibrate preference is enabled only when the VIBRATE permission is granted.
            NullChecks.checkNotNull(vibratePreference).setEnabled(hasVibratePermissions);

            // With no vibrator or no permission, a stored true value is forced to false. An unset
            // key also reads as true. So on a fresh install on a device without a vibrator, false
            // is written. setSelectable(false) is applied only in that branch.
            if (!deviceHasVibrator || !hasVibratePermissions) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(QRScannerApp.getInstance());
                if (prefs.getBoolean("settings_vibrate_key", true)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("settings_vibrate_key", false);
                    editor.apply();
                    vibratePreference.setSelectable(false);
                }
            }
            // The preference is removed only when there is no vibrator. With a vibrator but no
            // permission, it stays visible but disabled.
            if (!deviceHasVibrator) {
                getPreferenceScreen().removePreference(vibratePreference);
            }
        }

        @Override
        public void onDestroy() {
            disposables.dispose();
            super.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Unregisters the listener and finishes without calling super.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setTitle(getResources().getString(R.string.settings_title));

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.back);
        }

        // The fragment is added only on first creation. After recreation, the fragment manager
        // restores the existing one, which avoids a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This is the same default preference file the fragment writes, so its changes reach
        // onSharedPreferenceChanged.
        prefs.registerOnSharedPreferenceChangeListener(this);

        // From KitKat on, touches are discarded while another window covers this one.
        getWindow().getDecorView().getRootView().setFilterTouchesWhenObscured(
                !(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT));
    }

    @Override
    public void onConfigurationChanged(final Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_empty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The up button closes settings.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only these three keys are reported. The new value is read with a default of true.
        if ("settings_vibrate_key".equals(key) || "settings_sounds_key".equals(key) || "settings_keep_history_key".equals(key)) {
            FA.ActionsEffects action;
            boolean flag = sharedPreferences.getBoolean(key, true);
            if (key.equals("settings_vibrate_key")) {
                action = FA.ActionsEffects.Vibration;
            } else if (key.equals("settings_sounds_key")) {
                action = FA.ActionsEffects.Sound;
            } else if (key.equals("settings_keep_history_key")) {
                action = FA.ActionsEffects.History;
            } else return;

            FA.reportSettingChanged(action, flag);
        }
    }

    /**
     * Builds the share intent through Utils, brings an existing instance to the front instead of
     * stacking a new one, and records the action.
     */
    public void shareApp() {
        final Intent intent = Utils.createShareIntent(QRScannerApp.getInstance());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        FA.reportAction(FA.ActionsEffects.RecommendToFriends);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Shares whatever the request code or grant result.
        shareApp();
    }
}
