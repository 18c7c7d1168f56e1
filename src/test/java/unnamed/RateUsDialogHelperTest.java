package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogHelperTest {

    /** The helper is a process-wide singleton: drop the one an earlier test's application made. */
    @Before
    public void helperOfThisApplication() throws Exception {
        Field instance = RateUsDialogHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void promptComesAfterTheFirstScanThenAfterThreeDaysAndFourScans() {
        RateUsDialogHelper helper = RateUsDialogHelper.getInstance();
        assertFalse(helper.shouldShowRateDialog());
        helper.incrementOkScanned();
        assertTrue(helper.shouldShowRateDialog());

        helper.incrementCount();
        helper.incrementOkScanned();
        helper.incrementOkScanned();
        helper.incrementOkScanned();
        assertFalse(helper.shouldShowRateDialog());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("rate_us_last", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3)).commit();
        assertTrue(helper.shouldShowRateDialog());

        helper.markNeverShow();
        assertFalse(helper.shouldShowRateDialog());
        helper.enableShowNextTime();
        assertTrue(helper.shouldShowRateDialog());
        assertFalse(helper.shouldShowRateDialog());
    }

    @Test
    public void aLaunchedStoreLinkCountsOnce() {
        Activity scanScreen = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(QrContentRouter.openContent(scanScreen, "market://details?id=x", false));
        assertTrue(RateUsDialogHelper.getInstance().shouldShowRateDialog());
    }
}
