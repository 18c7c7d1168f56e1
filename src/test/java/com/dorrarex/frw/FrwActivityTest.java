/*
 * Robolectric tests of the first-run wizard. setUp clears the acceptance component's static
 * instance, starts a statistics server at agr_statistics_url and builds the wizard, and tearDown
 * stops the server. Tests press buttons through click, check started activities through
 * assertMainOpened and read the Agreements state through agreements(). Restart tests replace
 * controller with a new start().
 */
package com.dorrarex.frw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dorrarex.agreements.Agreements;
import com.dorrarex.ksn_agr.KsnAgrTaskReceiver;
import com.dorrarex.uikit2.components.gdpr.GdprCheckView;
import com.dorrarex.uikit2.components.gdpr.GdprWelcomeScreenView;
import com.evvania.qrscanner.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;

import standin.statistics.StatisticsServer;
import unnamed.AcceptanceComponent;
import unnamed.AgreementFragment;
import unnamed.AgreementsComponent;
import unnamed.GdprAgreementsFragment;
import unnamed.R;

/**
 * The first-run wizard from a fresh install: both acceptance paths end on the main screen, the
 * step and the acceptance survive a restart, and the GDPR facts reach the statistics stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FrwActivityTest {
    private StatisticsServer server;
    /**
     * The restart tests replace this, so the helpers always act on the latest wizard.
     */
    private ActivityController<FrwActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Each test is a fresh process: the app-wide acceptance component of an earlier test (and
        // its network monitor over that test's application) must not be reused.
        Field instance = AcceptanceComponent.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The first argument is the object, which is null here because the field is static.
        instance.set(null, null);
        // The server runs before the wizard is built and is stopped in tearDown, even after a
        // failed test.
        server = StatisticsServer.start(RuntimeEnvironment.getApplication().getString(R.string.agr_statistics_url));
        controller = start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ActivityController<FrwActivity> start() {
        ActivityController<FrwActivity> controller = Robolectric.buildActivity(FrwActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Agreements agreements() {
        return AgreementsComponent.create().agreements();
    }

    private void click(int id) {
        // The given id is a container; its inner button_with_progress is what takes the click.
        controller.get().findViewById(id).findViewById(R.id.button_with_progress).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertMainOpened() {
        // This consumes the recorded start, so a second check needs a new start first.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(agreements().isAccepted());
    }

    /**
     * Counts only alarms whose saved intent targets KsnAgrTaskReceiver; other scheduled alarms are
     * ignored.
     */
    private static int retryAlarms(AlarmManager alarms) {
        int count = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            count += KsnAgrTaskReceiver.class.getName().equals(intent.getComponent().getClassName()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void nonGdprAcceptanceOpensMainAndIsKept() {
        // The wizard starts outside GDPR acceptance, so pressing Next alone accepts.
        assertFalse(agreements().isAcceptanceRequired());
        click(R.id.button_gdpr_welcome_screen_next);
        assertMainOpened();

        // A fresh wizard goes straight to main, which shows the acceptance was stored.
        controller = start();
        assertMainOpened();
    }

    @Test
    public void gdprAcceptanceOpensMainAndSendsTheFacts() throws Exception {
        // The welcome bottom text switches to the GDPR path, after which acceptance is required
        // and both boxes must be ticked before confirming.
        controller.get().findViewById(R.id.text_view_gdpr_welcome_screen_bottom_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agreements().isAcceptanceRequired());
        ((GdprCheckView) controller.get().findViewById(R.id.gdpr_check_view_eula)).setChecked(true);
        ((GdprCheckView) controller.get().findViewById(R.id.gdpr_check_view_privacy_policy)).setChecked(true);
        click(R.id.button_gdpr_terms_and_conditions_confirm);
        assertMainOpened();

        // The facts stay pending for later sends: the alarm for those goes to KsnAgrTaskReceiver.
        AlarmManager alarms = controller.get().getSystemService(AlarmManager.class);
        // Polls at most 50 times at 100 ms, about 5 seconds, and stops at the first matching
        // alarm.
        for (int i = 0; i < 50 && retryAlarms(alarms) == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, retryAlarms(alarms));
        // The server received exactly one body, and it names the gdpr_license agreement.
        assertEquals(1, server.getReceived().size());
        assertTrue(server.getReceived().get(0).contains("\"agreementId\":\"gdpr_license\""));
    }

    @Test
    public void stepIsKeptAcrossARestart() {
        controller.get().findViewById(R.id.text_view_gdpr_welcome_screen_bottom_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first wizard through its full teardown before a new one starts.
        controller.pause().stop().destroy();

        controller = start();
        // The new wizard shows the GDPR agreements step again, found by its class-name tag, and
        // nothing has been accepted.
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag(GdprAgreementsFragment.class.getName()));
        assertFalse(agreements().isAccepted());
    }

    @Test
    public void linkOpensItsLegalText() {
        TextView text = controller.get().findViewById(R.id.text_view_gdpr_welcome_screen_non_gdpr_text);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Calls the first link span directly, as a tap on the linked words would.
        links[0].onClick(text);
        shadowOf(Looper.getMainLooper()).idle();

        TextView legal = controller.get().findViewById(R.id.tv_agreement);
        assertTrue(legal.getText().toString().startsWith("License Agreement"));

        // Back takes the legal text out of the window, which then holds no layout listener of it.
        View page = controller.get().getSupportFragmentManager().findFragmentByTag(AgreementFragment.class.getName()).getView();
        ViewTreeObserver observer = page.getViewTreeObserver();
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the observer's private listener list by the field names of platform internals; if
        // those fields are renamed, this test breaks but the app does not.
        List<?> listeners = ReflectionHelpers.getField(ReflectionHelpers.getField(observer, "mOnGlobalLayoutListeners"), "mData");
        assertFalse(listeners.contains(page));
    }

    @Test
    public void welcomeViewBuiltInCodeTakesItsTexts() {
        // The view is constructed in code with the activity as context, rather than inflated from
        // a layout.
        GdprWelcomeScreenView view = new GdprWelcomeScreenView(controller.get());
        view.setTitle("Welcome");
        assertEquals("Welcome", ((TextView) view.findViewById(R.id.text_view_gdpr_welcome_screen_title)).getText().toString());
    }
}
