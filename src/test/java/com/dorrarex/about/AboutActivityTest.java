/*
 * Robolectric tests of the about screen. Before each test a SocialComponent is installed whose
 * sink appends the called method's name to reported, so tests can check which social actions were
 * reported and in what order. open builds the activity and drains the main looper. menuTexts and
 * clickMenu find menu rows by their shown text, and started intents are read back from the
 * activity's shadow.
 */
package com.dorrarex.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrarex.agreements.Agreements;
import com.dorrarex.agreements.AgreementsActivity;
import com.dorrarex.qrscanner.R;
import com.evvania.qrscanner.ui.PrefsActivity;
import com.evvania.qrscanner.ui.PrefsActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.redirect.RedirectServer;
import unnamed.AdditionalInfoDialog;
import unnamed.AgreementsComponent;
import unnamed.SocialActionSink;
import unnamed.SocialComponent;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** What the screen reported to the social action sink, by method name. */
    private final List<String> reported = new ArrayList<>();

    /**
     * JUnit builds a new test object for each test, so reported starts empty every time. This runs
     * before any activity is built in the test body.
     */
    @Before
    public void recordSocialActions() {
        SocialComponent.setInstance(SocialComponent.builder().setData(new SocialActionSink() {
            @Override public void writeToSupport() { reported.add("writeToSupport"); }
            @Override public void viewEula() { reported.add("viewEula"); }
            @Override public void view3pc() { reported.add("view3pc"); }
            @Override public void socialFacebook() { reported.add("socialFacebook"); }
            @Override public void socialVk() { reported.add("socialVk"); }
            @Override public void socialTwitter() { reported.add("socialTwitter"); }
            @Override public void socialYoutube() { reported.add("socialYoutube"); }
            @Override public void socialInstagram() { reported.add("socialInstagram"); }
        }).build());
    }

    /**
     * setupActivity takes the activity through create, start and resume. Idling the main looper
     * then runs the work it posted, so its views are filled before they are read.
     */
    private static AboutActivity open() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(AboutActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * RecyclerView counts only attached children, so only rows that are currently laid out are
     * read, and list index i matches getChildAt(i).
     */
    private static List<String> menuTexts(AboutActivity activity) {
        RecyclerView menu = activity.findViewById(R.id.rv_menu);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Items are TextViews; the description and the copyright sit in a FrameLayout each.
            View child = menu.getChildAt(i);
            TextView textView = (TextView) (child instanceof TextView ? child : ((ViewGroup) child).getChildAt(0));
            texts.add(textView.getText().toString());
        }
        return texts;
    }

    private static void clickMenu(AboutActivity activity, int titleRes) {
        RecyclerView menu = activity.findViewById(R.id.rv_menu);
        // indexOf finds the first row showing the title and returns -1 when there is none. fail
        // then throws, so getChildAt never runs with -1.
        int index = menuTexts(activity).indexOf(activity.getString(titleRes));
        if (index < 0) {
            fail(activity.getString(titleRes) + " not in " + menuTexts(activity));
        }
        menu.getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsOpenTheScreenWithNameVersionAndTheCopyrightOfTheGdprMode() {
        PrefsActivity prefs = Robolectric.setupActivity(PrefsActivity.class);
        // The settings screen holds a framework PreferenceFragment in android.R.id.content.
        // Clicking the about preference records an intent in the shadow instead of starting
        // anything.
        PreferenceFragment fragment = (PreferenceFragment) prefs.getFragmentManager().findFragmentById(android.R.id.content);
        fragment.findPreference("settings_about_key").performClick(fragment.getPreferenceScreen());
        Intent intent = shadowOf(prefs).getNextStartedActivity();
        // The about screen is built from that recorded intent, so it opens exactly as the settings
        // screen asks for it.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.app_name), text(activity, R.id.tv_app_name));
        assertEquals("1.4.4.141", text(activity, R.id.tv_app_version));
        List<String> texts = menuTexts(activity);
        assertEquals(activity.getString(R.string.about_main_copyright_non_eur), texts.get(texts.size() - 1));
        assertEquals(activity.getString(R.string.about_agreements), texts.get(1));

        // Switches the mode, then opens a new screen; the first screen is not checked again.
        AgreementsComponent.create().agreements().setGdprMode(Agreements.GdprMode.Gdpr);
        texts = menuTexts(open());
        assertEquals(activity.getString(R.string.about_main_copyright), texts.get(texts.size() - 1));
    }

    @Test
    public void menuOpensAgreementsSupportMailAndOtherApps() {
        AboutActivity activity = open();
        clickMenu(activity, R.string.about_agreements);
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // start from the next click.
        assertEquals(AgreementsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        clickMenu(activity, R.string.about_contact_technical_support);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Support starts a chooser. The mail intent is its EXTRA_INTENT, with an empty mailto:
        // address and the support address in EXTRA_EMAIL.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{activity.getString(R.string.about_support_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        clickMenu(activity, R.string.about_other_apps);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(activity.getString(R.string.settings_other_apps_url), store.getDataString());

        // Only two of the three clicks reach the sink, in click order; opening other apps reports
        // nothing.
        assertEquals(Arrays.asList("viewEula", "writeToSupport"), reported);
    }

    @Test
    public void additionalInfoCopiesTheIdsToTheClipboard() {
        AboutActivity activity = open();
        clickMenu(activity, R.string.about_additional);
        // The dialog is looked up by its TAG in the support fragment manager, and assertNotNull
        // shows it was shown.
        AdditionalInfoDialog dialog = (AdditionalInfoDialog) activity.getSupportFragmentManager().findFragmentByTag(AdditionalInfoDialog.TAG);
        assertNotNull(dialog);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button is the copy action. Idling lets its work finish before the clipboard
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(activity.getString(R.string.about_additional_info_dialog_text,
                activity.storage.getMachineId(), activity.storage.getPcid()), copied);
        // Guards against both ids being empty, which would still match the format. The copied text
        // serves as the failure message.
        assertTrue(copied, activity.storage.getPcid().length() > 0 && activity.storage.getMachineId().length() > 0);
        assertEquals(activity.getString(R.string.about_additional_info_copied_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void socialIconOpensTheRedirectedAddress() throws Exception {
        // The redirect server starts with an empty map and is stopped in finally, even when an
        // assertion fails.
        RedirectServer server = RedirectServer.start(Collections.emptyMap());
        try {
            AboutActivity activity = open();
            RecyclerView icons = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.view_social_networks)).getChildAt(0);
            icons.getChildAt(2).performClick();
            // The result is taken through PrefsActivityTest.awaitResult, which the next test shows
            // returns null when nothing is started.
            Intent intent = PrefsActivityTest.awaitResult(activity);
            assertNotNull(intent);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://www.example.com/social/twitter?product=QRCodeScanner", intent.getDataString());
            assertEquals(Collections.singletonList("socialTwitter"), reported);
        } finally {
            server.stop();
        }
    }

    @Test
    public void socialIconWithoutTheRedirectServiceShowsTheLinkError() throws Exception {
        AboutActivity activity = open();
        RecyclerView icons = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.view_social_networks)).getChildAt(0);
        // With no redirect server running, the first icon starts nothing: awaitResult returns
        // null, and the latest toast is the common link error.
        icons.getChildAt(0).performClick();
        assertEquals(null, PrefsActivityTest.awaitResult(activity));
        assertEquals(activity.getString(R.string.link_opening_common_error), ShadowToast.getTextOfLatestToast());
    }
}
