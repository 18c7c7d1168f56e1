/*
 * Exercises the settings screen by clicking preferences of the PreferenceFragment it shows in
 * android.R.id.content. The online-help item finishes its work off the main thread, so awaitResult
 * polls the main looper until either a VIEW intent starts or a toast appears. One help test runs
 * with a local redirect server and one without. The history test checks that unticking
 * keep-history survives a restart, stops content from being stored and changes what the history
 * screen shows.
 */
package com.evvania.qrscanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.qrscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.redirect.RedirectServer;
import unnamed.HistoryStore;
import unnamed.QrContentRouter;

@RunWith(RobolectricTestRunner.class)
public class PrefsActivityTest {

    /**
     * Assumes the settings fragment was added in android.R.id.content; any other container makes
     * this return null.
     */
    private static PreferenceFragment fragment(Activity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void click(PrefsActivity activity, String key) {
        PreferenceFragment fragment = fragment(activity);
        // performClick with the fragment's screen runs the same handlers as a tap, including
        // toggling a CheckBoxPreference.
        fragment.findPreference(key).performClick(fragment.getPreferenceScreen());
    }

    /** Runs the main looper until the background work has started an activity or shown a toast. */
    public static Intent awaitResult(Activity activity) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds. The loop also stops as soon as any toast
        // exists and then returns null, so the caller can read that toast.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            // Idling the main looper runs callbacks posted from the background work, which is what
            // starts the activity or shows the toast.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void onlineHelpOpensTheAddressTheRedirectServiceGives() throws Exception {
        // The server is stopped in finally, so a failed assertion does not leave it running for
        // later tests.
        RedirectServer server = RedirectServer.start(Collections.emptyMap());
        try {
            PrefsActivity activity = Robolectric.setupActivity(PrefsActivity.class);
            click(activity, "settings_online_help");
            Intent intent = awaitResult(activity);
            assertNotNull(intent);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // The address doubles as the assertion message, so a failure shows what was opened;
            // only the prefix is fixed and the version value is left open.
            assertTrue(intent.getDataString(), intent.getDataString().startsWith("https://www.example.com/QRCodeScanner/online-help/en/Android?version="));
        } finally {
            server.stop();
        }
    }

    @Test
    public void onlineHelpWithoutTheRedirectServiceShowsTheConnectError() throws Exception {
        PrefsActivity activity = Robolectric.setupActivity(PrefsActivity.class);
        click(activity, "settings_online_help");
        // With no redirect server running, no activity starts, and the loop ends on the
        // connect-error toast.
        assertEquals(null, awaitResult(activity));
        assertEquals(activity.getString(R.string.error_cannot_connect_redirect_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historySwitchIsKeptAndStopsHistory() {
        PrefsActivity activity = Robolectric.setupActivity(PrefsActivity.class);
        // The switch starts ticked, so one click leaves it unticked; finishing the activity and
        // starting a new one shows that the value was persisted and not just held in the view.
        click(activity, "settings_keep_history_key");
        activity.finish();

        PrefsActivity restarted = Robolectric.setupActivity(PrefsActivity.class);
        assertFalse(((CheckBoxPreference) fragment(restarted).findPreference("settings_keep_history_key")).isChecked());
        assertFalse(HistoryStore.isHistoryEnabled());

        // History is cleared first, so a count of zero shows that handling Hello stored nothing,
        // rather than that the list happened to be empty.
        HistoryStore.getInstance().clearAll();
        QrContentRouter.handleContent(RuntimeEnvironment.getApplication(), "Hello", false, false, -1);
        assertEquals(0, HistoryStore.getInstance().getAll().size());
        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        // With history off, the history screen shows its settings entry and the disabled message
        // in place of the usual empty-list text.
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_settings).getVisibility());
        assertEquals(activity.getString(R.string.history_disabled_text),
                ((TextView) history.findViewById(R.id.history_no_data_text)).getText().toString());
    }
}
