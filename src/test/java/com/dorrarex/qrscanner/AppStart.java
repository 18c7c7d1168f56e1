/*
 * Runs the app under Robolectric the way a launcher would and checks which screen stays in front.
 * On a fresh install that screen is FrwActivity, and once the agreements are accepted in NonGdpr
 * mode it is MainActivity. startApp wraps each launch in a RedirectServer and stops it in a
 * finally block, so the server never outlives the launch, even if an assertion throws. launch
 * resolves the manifest's launcher activity, then builds each activity from the intent the
 * previous one started, and stops at the first activity that does not finish. It prints that
 * screen and its visible texts, then asserts that the application and its components were
 * initialised.
 */
package com.dorrarex.qrscanner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrarex.agreements.Agreements;
import com.dorrarex.frw.FrwActivity;
import com.evvania.qrscanner.QRScannerApp;
import com.evvania.qrscanner.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import standin.redirect.RedirectServer;
import unnamed.AgreementsComponent;
import unnamed.AppComponent;
import unnamed.SocialActions;
import unnamed.SocialComponent;

/**
 * The start command of the README: Robolectric creates the Application from the manifest, then
 * this starts the launcher activity as Android does, follows the activities it hands on to, and
 * prints the screen that is left with its visible texts. The redirect stand-in answers on
 * 127.0.0.1 meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Nothing is accepted beforehand, so the chain of activities is expected to stop at
        // FrwActivity.
        Activity shown = startApp();
        assertTrue(shown instanceof FrwActivity);
    }

    @Test
    public void startAfterAgreementsAccepted() throws Exception {
        // blockingSubscribe makes the test wait until the agreement documents have been processed.
        // Only then does the launch run, so MainActivity is expected instead of FrwActivity.
        Agreements agreements = AgreementsComponent.create().agreements();
        agreements.setGdprMode(Agreements.GdprMode.NonGdpr);
        agreements.getAgreementDocuments().blockingSubscribe();
        Activity shown = startApp();
        assertTrue(shown instanceof MainActivity);
    }

    private static Activity startApp() throws Exception {
        // The stop call sits in finally, so a failed assertion inside launch does not leave the
        // server running for the next test.
        RedirectServer server = RedirectServer.start(Collections.<String, Integer>emptyMap());
        try {
            return launch();
        } finally {
            server.stop();
        }
    }

    private static Activity launch() throws Exception {
        // This is the same intent a home screen sends; setPackage restricts the query to this
        // app's own activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // With no launcher this returns null, and both tests then fail at their instanceof check,
        // because null is never an instance of any type.
        if (launchers.isEmpty()) {
            System.out.println("No launcher activity in the manifest yet");
            return null;
        }
        // The first match is used. An explicit class name is needed because the loop below stops
        // as soon as an intent has no component.
        launch.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
        Activity shown = null;
        // For example, the launcher finishes in onCreate after starting FrwActivity, so the loop
        // builds FrwActivity next. If that activity stays open, the loop breaks and it becomes the
        // shown screen.
        for (Intent next = launch; next != null && next.getComponent() != null; ) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).create();
            shown = controller.get();
            // As on Android, an activity that finishes in onCreate is not started or resumed.
            if (!shown.isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            System.out.println("Started: " + type.getName() + (shown.isFinishing() ? " (finished)" : ""));
            // An activity may start the next screen from itself or through the application
            // context, so both queues are checked, the activity's first.
            next = Shadows.shadowOf(shown).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // Only an activity that stays open ends the walk. A finishing one hands on to the
            // intent found above, or ends the loop if there is none.
            if (!shown.isFinishing()) {
                break;
            }
        }
        System.out.println("Screen: " + shown.getClass().getName() + " \"" + shown.getTitle() + "\"");
        printTexts(shown.getWindow().getDecorView());

        // These checks run after the printing, so the screen and its texts are still shown in the
        // output when initialisation failed.
        QRScannerApp app = (QRScannerApp) RuntimeEnvironment.getApplication();
        assertTrue(app.isInitialized());
        assertNotNull(AppComponent.getInstance().getContext());
        assertTrue(SocialComponent.create().socialActionSink() instanceof SocialActions);
        return shown;
    }

    /**
     * A hidden view is skipped together with its whole subtree, and empty TextViews print nothing,
     * so only text a user could see is listed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
