package unnamed;

import static org.junit.Assert.assertEquals;

import com.dorrarex.components.urlchecker.UrlChecker;
import com.dorrarex.components.urlchecker.UrlCheckerClientEnum;
import com.evvania.ksn.locator.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    @Test
    public void newReportedUrlAfterARepeatedOneIsNotified() throws Exception {
        SdkTestSupport.start();
        File download = Files.createTempDirectory("ksn").toFile();
        SdkTestSupport.write(new File(download, "KSNM/kc_qrscan.xms"), "bad.example\nworse.example\n");
        assertEquals(0, ServiceLocator.getInstance().relocateFiles(download.getPath(), "kc_qrscan.xms", "kh_qrscan.xms", "ksncliwin32keys.dat"));

        List<String> reported = new ArrayList<>();
        UrlChecker checker = new UrlChecker(new UrlFilter() {
            public boolean isSafe(String url) { return false; }
            public boolean isMalicious(String url) { return reported.add(url); }
            public boolean isPhishing(String url) { return false; }
            public boolean isSpam(String url) { return false; }
        }, ServiceLocator.getInstance().getNativeHandle());
        for (String url : Arrays.asList("http://bad.example/", "http://bad.example/", "http://worse.example/")) {
            checker.check(url, UrlCheckerClientEnum.WebClient);
        }
        assertEquals(2, reported.size());
        assertEquals(UrlNormalizer.normalizeUrl("http://worse.example/"), reported.get(1));
    }
}
