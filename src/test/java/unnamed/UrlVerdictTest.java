package unnamed;

import static org.junit.Assert.assertEquals;

import com.dorrarex.components.urlchecker.UrlChecker;
import com.dorrarex.components.urlchecker.UrlCheckerClientEnum;
import com.evvania.ksn.locator.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UrlVerdictTest {

    @Test
    public void listedHostIsReportedAndOtherHostIsNot() throws Exception {
        SdkTestSupport.installHosts("bad.example\n");

        assertEquals(2, QrContentRouter.checkUrlSafety("http://www.BAD.example:8080/login", false, 3));
        assertEquals(1, QrContentRouter.checkUrlSafety("https://good.example/bad.example", false, 3));
        assertEquals(1, QrContentRouter.checkUrlSafety("notbad.example", false, 3));
    }

    @Test
    public void newReportedUrlAfterARepeatedOneIsNotified() throws Exception {
        SdkTestSupport.installHosts("bad.example\nworse.example\n");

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
