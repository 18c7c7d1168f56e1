/*
 * Covers the hardware id kept by HardwareIdComponent: its form as 32 lowercase hex digits, its
 * persistence when a new component is built, and the alarm that triggers
 * HardwareIdUpdateTaskReceiver. It also covers the source SharedUtils.getHardwareId picks. The
 * alarm helper scans the shadow AlarmManager for a pending intent aimed at the receiver class.
 * Tests set ANDROID_ID through Settings.Secure, so the expected refreshed id can be recomputed as
 * its MD5.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Pair;

import com.dorrarex.components.utils.SharedUtils;
import com.dorrarex.hardwareidadapter.HardwareIdUpdateTaskReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HardwareIdTest {
    /**
     * Sixteen hex characters, the form Settings.Secure.ANDROID_ID values take.
     */
    private static final String ANDROID_ID = "1234567890abcdef";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void startStoresMd5HexIdKeptAcrossRestartAndArmsAlarm() {
        // The alarm must fall more than 23 hours and at most one day after this moment.
        final long now = System.currentTimeMillis();
        final String id = HardwareIdComponent.get().getHardwareId();
        // The id doubles as the assertion message, so a failing pattern shows the value.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        final long triggerAt = alarm().getTriggerAtMs();
        assertTrue(triggerAt <= now + TimeUnit.DAYS.toMillis(1) && triggerAt > now + TimeUnit.HOURS.toMillis(23));

        // A new Android ID does not change the stored id when the app starts again.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // A new component for the same app must return the stored id rather than derive one from
        // the changed ANDROID_ID.
        HardwareIdComponent.init(DaggerHardwareIdComponent.builder().setApplication(app).build());
        assertEquals(id, HardwareIdComponent.get().getHardwareId());
    }

    @Test
    public void receiverRefreshesIdAndReArmsAlarm() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        final Intent intent = HardwareIdUpdateTaskReceiver.createIntent(app);
        // The manifest must declare a receiver for this intent, or an alarm built on it could not
        // be delivered.
        assertFalse(app.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty());
        final long now = System.currentTimeMillis();

        final HardwareIdUpdateTaskReceiver receiver = new HardwareIdUpdateTaskReceiver();
        receiver.onReceive(app, intent);
        // Waiting on an empty task waits for the refresh onReceive queued before it, provided the
        // executor runs tasks in the order they were submitted.
        receiver.executor.submit(() -> { }).get();

        // MD5 of the ANDROID_ID bytes as an unsigned number, zero-padded to 32 hex digits; signum
        // 1 keeps a set top bit from making the value negative.
        final String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(ANDROID_ID.getBytes())));
        assertEquals(md5, HardwareIdComponent.get().getHardwareId());
        final ShadowAlarmManager.ScheduledAlarm alarm = alarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The re-armed alarm is at least one day after a moment taken before onReceive.
        assertTrue(alarm.getTriggerAtMs() >= now + TimeUnit.DAYS.toMillis(1));
    }

    @Test
    public void wifiPlaceholderIsNoIdAndAndroidIdIsTried() {
        // This device has no IMEI, serial or wlan0, so Wi-Fi gives only the placeholder address.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        // The pair carries the source and the raw ANDROID_ID, not its hash.
        assertEquals(new Pair<>(SharedUtils.HardwareIdSource.AndroidId, ANDROID_ID), SharedUtils.getHardwareId(app));
    }

    private ShadowAlarmManager.ScheduledAlarm alarm() {
        // Alarms without a pending intent are skipped, and the first one aimed at the receiver
        // class is returned.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.operation != null && HardwareIdUpdateTaskReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        throw new AssertionError("no hardware id alarm");
    }
}
