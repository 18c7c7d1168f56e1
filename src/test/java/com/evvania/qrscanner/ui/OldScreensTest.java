/*
 * Drives the EULA, licence-text, threat and about screens under Robolectric, starting each one
 * through start with an explicit intent that carries the extras it reads. After each button click
 * the helper reads the application's next started activity, so the assertions check which screen
 * or view action a button launches and with which extras. The acceptance flag is read through
 * AgreementsComponent.create() before and after the accept click, so the test shows that the click
 * itself stores it.
 */
package com.evvania.qrscanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorrarex.qrscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AgreementsComponent;

/** The older-version screens, started by explicit intents with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    /**
     * The Robolectric application whose shadow click reads started activities from, so screens
     * must be started against this same context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setClass points the passed intent at screen and returns it, so callers hand over only the
     * extras; setup runs create, start and resume so the views exist before the test looks them
     * up.
     */
    private <T extends Activity> T start(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClass(app, screen)).setup().get();
    }

    /**
     * Throws ClassCastException if id is not a TextView and NullPointerException if the layout has
     * no such view.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next activity started after the click, or null when the click started none;
     * getNextStartedActivity consumes the entry, so each started intent is seen once.
     */
    private Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eulaLinkOpensTheLicenceAndAcceptOpensMain() {
        // With LOCALE set to de the licence link is hidden, while the next instance without the
        // extra shows the English label.
        assertEquals(View.GONE, start(EulaActivity.class, new Intent().putExtra("LOCALE", "de")).findViewById(R.id.eula_link_text_2).getVisibility());
        EulaActivity eula = start(EulaActivity.class, new Intent());
        assertEquals("License Agreement", text(eula, R.id.eula_link_text_2));
        Intent licence = click(eula, R.id.eula_link_text_2);
        assertEquals(EulaTextActivity.class.getName(), licence.getComponent().getClassName());
        // BACK_KEY true makes the licence screen act in back mode, which
        // licenceTextButtonsInBothModes covers.
        assertTrue(licence.getBooleanExtra("BACK_KEY", false));
        // Acceptance must still be false here, so the true after the accept click proves that this
        // click stored it.
        assertFalse(AgreementsComponent.create().agreements().isAccepted());
        assertEquals(MainActivity.class.getName(), click(eula, R.id.accept_button).getComponent().getClassName());
        assertTrue(AgreementsComponent.create().agreements().isAccepted());
    }

    @Test
    public void licenceTextButtonsInBothModes() {
        // In BACK_KEY mode the second button reads Back and the accept button starts nothing, so
        // click returns null; it only finishes the screen.
        EulaTextActivity back = start(EulaTextActivity.class, new Intent().putExtra("BACK_KEY", true));
        assertTrue(text(back, R.id.eula_text).contains("License Agreement"));
        assertEquals("Back", text(back, R.id.decline_button));
        assertNull(click(back, R.id.accept_button));
        assertTrue(back.isFinishing());
        // Without BACK_KEY the second button reads Decline, and clicking it also finishes the
        // screen.
        EulaTextActivity decline = start(EulaTextActivity.class, new Intent());
        assertEquals("Decline", text(decline, R.id.decline_button));
        decline.findViewById(R.id.decline_button).performClick();
        assertTrue(decline.isFinishing());
        // A fresh instance is started here because the earlier two are finishing; accepting from
        // it opens the main screen and records acceptance.
        assertEquals(MainActivity.class.getName(),
                click(start(EulaTextActivity.class, new Intent()), R.id.accept_button).getComponent().getClassName());
        assertTrue(AgreementsComponent.create().agreements().isAccepted());
    }

    @Test
    public void threatScreenOpensTheLinkAnyway() {
        // Given only DETAILS, the URL fills threat_text, and opening goes to the in-app URL screen
        // with IGNORE_VERDICT set to true.
        OpenThreatActivity threat = start(OpenThreatActivity.class, new Intent().putExtra("DETAILS", "http://bad.example/"));
        assertEquals("http://bad.example/", text(threat, R.id.threat_text));
        Intent inApp = click(threat, R.id.threat_open_button);
        assertEquals(OpenUrlActivity.class.getName(), inApp.getComponent().getClassName());
        assertTrue(inApp.getBooleanExtra("IGNORE_VERDICT", false));
        // With VERDICT 0 and EXT_BROWSER the URL moves to the title and the text becomes the
        // no-verdict message. Opening then hands the URL to an ACTION_VIEW intent instead of the
        // in-app screen.
        OpenThreatActivity unknown = start(OpenThreatActivity.class, new Intent()
                .putExtra("DETAILS", "http://new.example/").putExtra("VERDICT", 0).putExtra("EXT_BROWSER", true));
        assertEquals("http://new.example/", text(unknown, R.id.threat_title));
        assertEquals(unknown.getString(R.string.ksn_no_verdict_text), text(unknown, R.id.threat_text));
        Intent browser = click(unknown, R.id.threat_open_button);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://new.example/", browser.getDataString());
    }

    @Test
    public void aboutShowsVersionAndOpensItsLinks() {
        // The trademarks text opens a dialog rather than an activity, so it is found through
        // ShadowDialog.getLatestDialog instead of click.
        AboutActivity about = start(AboutActivity.class, new Intent());
        assertEquals("Version 1.0.1.160", text(about, R.id.about_app_version));
        assertEquals("https://www.facebook.com/examplevendor", click(about, R.id.about_link_facebook).getDataString());
        about.findViewById(R.id.about_trademarks).performClick();
        View shown = ShadowDialog.getLatestDialog().findViewById(R.id.tv_agreement);
        assertTrue(((TextView) shown).getText().toString().startsWith("Trademarks"));
    }
}
