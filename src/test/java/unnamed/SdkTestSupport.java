package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evvania.ksn.locator.ServiceLocator;
import com.kavsdk.impl.NetworkStateNotifier;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the SDK from behind its signature check: CacheBootstrap.initCache must stop at
 * CustomizationConfig.init (there is no maker-signed configuration), then the parts SdkEngine.init
 * runs after that check are started the same way, once per process.
 */
final class SdkTestSupport {

    private static File rootDir;

    /** Returns the SDK's root (data) directory, where the KSN base files are installed. */
    static synchronized File start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        if (rootDir == null) {
            rootDir = Files.createTempDirectory("sdk-root").toFile();
        }
        try {
            CacheBootstrap.initCache(app, rootDir, new FileStateStorage(app, 4), 0, new NativeLibPath(app).getLibraryPath());
            throw new AssertionError("the SDK started without a signed customization_config.xml");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("customization_config"));
        }
        try {
            ServiceLocator.getInstance();
        } catch (IllegalStateException notYet) {
            ServiceLocator.initialize(app, rootDir.getAbsolutePath(), "safemoney-sdk-android", SdkVersion.getVersion(), false);
        }
        NetworkStateNotifier.getInstance(app);
        UrlCheckerUpdater.getInstance().initialize(app);
        return rootDir;
    }

    /** Starts the SDK and installs a KSN base that lists the given hosts, one a line. */
    static void installHosts(String hosts) throws IOException {
        start();
        File download = Files.createTempDirectory("ksn").toFile();
        write(new File(download, "KSNM/kc_qrscan.xms"), hosts);
        assertEquals(0, ServiceLocator.getInstance().relocateFiles(download.getPath(), "kc_qrscan.xms", "kh_qrscan.xms", "ksncliwin32keys.dat"));
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
