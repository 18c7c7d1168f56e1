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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;

import standin.update.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class KsnUpdateTest {

    /** The update address setting: update_url in the updater's config file. */
    private static void pointUpdatesAt(String address) throws Exception {
        Properties config = new Properties();
        config.setProperty("update_url", address);
        try (OutputStream out = new FileOutputStream(new File(CacheBootstrap.getCacheDir(), "updcfg.xml"))) {
            config.storeToXML(out, null);
        }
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
        UpdateServer server = UpdateServer.start(served);
        try {
            pointUpdatesAt(server.getAddress());
            assertEquals(1, QrContentRouter.checkUrlSafety("http://fresh-threat.example/", false, 3));

            UrlCheckerUpdater.getInstance().updateDatabases();
        } finally {
            server.stop();
        }
        assertTrue(new File(root, "kc_qrscan.xms").isFile());
        assertTrue(prefs().getLong("ksn_last_update_millis", 0) > 0);
        assertEquals(2, QrContentRouter.checkUrlSafety("http://fresh-threat.example/", false, 3));
    }

    @Test
    public void updateWithTheServerDownStoresNothing() throws Exception {
        SdkTestSupport.start();
        UpdateServer server = UpdateServer.start(Files.createTempDirectory("update-server").toFile());
        String address = server.getAddress();
        server.stop();
        pointUpdatesAt(address);

        UrlCheckerUpdater.getInstance().updateDatabases();

        assertFalse(prefs().contains("ksn_last_update_millis"));
    }

    @Test
    public void updateCounterAndHashSurviveARestart() throws Exception {
        SdkTestSupport.start();
        SdkSettingsStore store = SdkSettingsStore.getInstance();
        store.setErrorCode((short) 7);
        store.save();

        Field storage = SdkSettingsStore.class.getDeclaredField("storage");
        storage.setAccessible(true);
        Constructor<SdkSettingsStore> restart = SdkSettingsStore.class.getDeclaredConstructor(StateStorage.class);
        restart.setAccessible(true);
        SdkSettingsStore reloaded = restart.newInstance(storage.get(store));
        assertEquals(store.getHash(), reloaded.getHash());
        assertEquals(7, reloaded.getErrorCode());
    }
}
