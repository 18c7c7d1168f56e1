package com.evvania.qrscanner;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QRScannerAppTest {

    @Test
    public void ksnUpdateStartsAtMostOnceADay() {
        QRScannerApp app = QRScannerApp.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        long now = System.currentTimeMillis();

        prefs.edit().putLong("ksn_last_update_millis", now - TimeUnit.HOURS.toMillis(23)).commit();
        assertEquals(0, app.scheduleKsnUpdate());

        prefs.edit().putLong("ksn_last_update_millis", now - TimeUnit.HOURS.toMillis(25)).commit();
        assertEquals(-1, app.scheduleKsnUpdate());
    }
}
