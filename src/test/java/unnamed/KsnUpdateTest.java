/*
 * Exercises database updates against a local update server that serves an index under KSNM and the
 * files it lists; the server address comes from the updater's own config. SdkTestSupport.start
 * prepares the SDK state for each test and returns the folder bases are installed into. The tests
 * check which files are installed, whether ksn_last_update_millis is written, and that
 * checkUrlSafety results change only after a complete update. They also check that
 * SdkSettingsStore keeps its hash, session id and sync time across a reload, and that a rejected
 * update leaves later updates free to run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import standin.update.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class KsnUpdateTest {

    /** The update address setting: update_url in the updater's config file, as the SDK's setup put it in place. */
    private static String updateAddress() throws Exception {
        // loadFromXML expects the Java properties XML format; a missing file or any other format
        // throws and fails the test.
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(new File(CacheBootstrap.getCacheDir(), "updcfg.xml"))) {
            config.loadFromXML(in);
        }
        return config.getProperty("update_url");
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void updateInstallsTheBaseAndItsHostIsThenReported() throws Exception {
        File root = SdkTestSupport.start();
        File served = Files.createTempDirectory("update-server").toFile();
        SdkTestSupport.write(new File(served, "KSNM/index"), "kc_qrscan.xms\n");
        SdkTestSupport.write(new File(served, "KSNM/kc_qrscan.xms"), "fresh-threat.example\n");
        UpdateServer server = UpdateServer.start(served, updateAddress());
        try {
            // Before the update this host gives 1; once a base listing it is installed, the same
            // call gives 2.
            assertEquals(1, QrContentRouter.checkUrlSafety("http://fresh-threat.example/", false, 3));

            UrlCheckerUpdater.getInstance().updateDatabases();
        } finally {
            server.stop();
        }
        // The base lands in the folder that start returned.
        assertTrue(new File(root, "kc_qrscan.xms").isFile());
        assertTrue(prefs().getLong("ksn_last_update_millis", 0) > 0);
        assertEquals(2, QrContentRouter.checkUrlSafety("http://fresh-threat.example/", false, 3));
    }

    @Test
    public void updateWithTheServerDownStoresNothing() throws Exception {
        SdkTestSupport.start();

        UrlCheckerUpdater.getInstance().updateDatabases();

        assertFalse(prefs().contains("ksn_last_update_millis"));
    }

    @Test
    public void anUpdateInstallsOnlyTheFilesOfItsOwnIndex() throws Exception {
        SdkTestSupport.start();
        File served = Files.createTempDirectory("update-server").toFile();
        // The index lists missing.xms, which the server does not have, so this update is
        // incomplete and no update time is recorded.
        SdkTestSupport.write(new File(served, "KSNM/index"), "kc_qrscan.xms\nmissing.xms\n");
        SdkTestSupport.write(new File(served, "KSNM/kc_qrscan.xms"), "stale-threat.example\n");
        UpdateServer server = UpdateServer.start(served, updateAddress());
        try {
            UrlCheckerUpdater.getInstance().updateDatabases();
            assertFalse(prefs().contains("ksn_last_update_millis"));

            // The second index lists only kh_qrscan.xms, so the kc_qrscan.xms fetched by the
            // failed update must not be installed, which leaves stale-threat.example at 1.
            SdkTestSupport.write(new File(served, "KSNM/index"), "kh_qrscan.xms\n");
            SdkTestSupport.write(new File(served, "KSNM/kh_qrscan.xms"), "kh\n");
            UrlCheckerUpdater.getInstance().updateDatabases();
        } finally {
            server.stop();
        }
        assertTrue(prefs().getLong("ksn_last_update_millis", 0) > 0);
        assertEquals(1, QrContentRouter.checkUrlSafety("http://stale-threat.example/", false, 3));
    }

    @Test
    public void updateCounterAndHashSurviveARestart() throws Exception {
        SdkTestSupport.start();
        SdkSettingsStore store = SdkSettingsStore.getInstance();
        store.setSessionId((short) 7);
        store.save();

        // Reflection reaches the private storage and constructor, so a second instance can load
        // what save wrote, as a restart would.
        Field storage = SdkSettingsStore.class.getDeclaredField("storage");
        storage.setAccessible(true);
        Constructor<SdkSettingsStore> restart = SdkSettingsStore.class.getDeclaredConstructor(StateStorage.class);
        restart.setAccessible(true);
        SdkSettingsStore reloaded = restart.newInstance(storage.get(store));
        assertEquals(store.getHash(), reloaded.getHash());
        assertEquals(7, reloaded.getSessionId());
    }

    @Test
    public void settingsSavedUnderAnEarlierVersionKeepHashCounterAndSyncTime() throws Exception {
        SdkTestSupport.start();
        SdkSettingsStore store = SdkSettingsStore.getInstance();
        store.setSessionId((short) 7);
        Field serializer = SdkSettingsStore.class.getDeclaredField("stateSerializer");
        serializer.setAccessible(true);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        ((StateSerializer) serializer.get(store)).save(saved);
        // ISO-8859-1 maps each byte to one char and back, so replacing the version text leaves
        // every other byte unchanged.
        byte[] earlier = new String(saved.toByteArray(), StandardCharsets.ISO_8859_1)
                .replace("5.4.2.1", "5.3.0.1").getBytes(StandardCharsets.ISO_8859_1);

        Constructor<SdkSettingsStore> restart = SdkSettingsStore.class.getDeclaredConstructor(StateStorage.class);
        restart.setAccessible(true);
        // This storage feeds the edited bytes to load and ignores save, so the reload sees only
        // the earlier-version data.
        SdkSettingsStore reloaded = restart.newInstance(new StateStorage() {
            @Override
            public void load(StateSerializer stateSerializer) throws IOException {
                stateSerializer.load(new ByteArrayInputStream(earlier));
            }

            @Override
            public void save(StateSerializer stateSerializer) {
            }
        });
        assertEquals(store.getHash(), reloaded.getHash());
        assertEquals(7, reloaded.getSessionId());
        assertEquals(store.getLastSyncTime(), reloaded.getLastSyncTime());
    }

    @Test
    public void anUpdateWithABadAddressLeavesLaterUpdatesFree() throws Exception {
        SdkTestSupport.start();
        // The bad update runs on its own thread and is joined before the next update; the
        // IllegalArgumentException it throws is expected and ignored.
        Thread bad = new Thread(() -> {
            try {
                UpdateRegistry.getInstance().startUpdate("not an address", (protocol, status) -> false);
            } catch (IllegalArgumentException expected) {
            }
        });
        bad.start();
        bad.join();

        // Throws IllegalStateException while the rejected update still holds the lock.
        UrlCheckerUpdater.getInstance().updateDatabases();
    }
}
