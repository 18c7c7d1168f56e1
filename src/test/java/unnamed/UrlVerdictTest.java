package unnamed;

import static org.junit.Assert.assertEquals;

import com.evvania.ksn.locator.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UrlVerdictTest {

    @Test
    public void listedHostIsReportedAndOtherHostIsNot() throws Exception {
        SdkTestSupport.start();
        File download = Files.createTempDirectory("ksn").toFile();
        SdkTestSupport.write(new File(download, "KSNM/kc_qrscan.xms"), "bad.example\n");
        assertEquals(0, ServiceLocator.getInstance().relocateFiles(download.getPath(), "kc_qrscan.xms", "kh_qrscan.xms", "ksncliwin32keys.dat"));

        assertEquals(2, QrContentRouter.checkUrlSafety("http://www.BAD.example:8080/login", false, 3));
        assertEquals(1, QrContentRouter.checkUrlSafety("https://good.example/bad.example", false, 3));
        assertEquals(1, QrContentRouter.checkUrlSafety("notbad.example", false, 3));
    }
}
