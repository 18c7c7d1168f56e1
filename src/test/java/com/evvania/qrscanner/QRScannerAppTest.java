/*
 * Covers two application-level rules. A ksn update is scheduled again only once the last-update
 * time stored in default shared preferences is more than a day old. Analytics stays off until the
 * agreements are accepted.
 */
package com.evvania.qrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dorrarex.agreements.Agreements;
import com.evvania.analytics.FA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import unnamed.AgreementsComponent;

@RunWith(RobolectricTestRunner.class)
public class QRScannerAppTest {

    @Test
    public void ksnUpdateStartsAtMostOnceADay() {
        QRScannerApp app = QRScannerApp.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        long now = System.currentTimeMillis();

        // commit writes the value synchronously before scheduleKsnUpdate reads it. At 23 hours old
        // the call is expected to return 0.
        prefs.edit().putLong("ksn_last_update_millis", now - TimeUnit.HOURS.toMillis(23)).commit();
        assertEquals(0, app.scheduleKsnUpdate());

        // At 25 hours old, past the one-day mark, the same call is expected to return -1.
        prefs.edit().putLong("ksn_last_update_millis", now - TimeUnit.HOURS.toMillis(25)).commit();
        assertEquals(-1, app.scheduleKsnUpdate());
    }

    @Test
    public void analyticsStartWhenAgreementsAreAccepted() {
        assertFalse(FA.isEnabled());

        // Accepting the agreements in NonGdpr mode and waiting on the documents is the step that
        // switches FA on.
        Agreements agreements = AgreementsComponent.create().agreements();
        agreements.setGdprMode(Agreements.GdprMode.NonGdpr);
        agreements.getAgreementDocuments().blockingSubscribe();

        assertTrue(FA.isEnabled());
    }
}
