package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.redirect.RedirectServer;

@RunWith(RobolectricTestRunner.class)
public class UpsellManagerTest {

    private static UpsellManager refreshFrom(Map<String, Integer> priorities) throws Exception {
        RedirectServer server = RedirectServer.start(priorities);
        try {
            CountDownLatch done = new CountDownLatch(1);
            UpsellManager.getInstance().refresh(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            return UpsellManager.getInstance();
        } finally {
            server.stop();
        }
    }

    @Test
    public void bannerIsTheOneWithTheLowestPriorityTheServiceGives() throws Exception {
        Map<String, Integer> priorities = new LinkedHashMap<>();
        priorities.put("upsell-kisa", 5);
        priorities.put("upsell-kpm", 1);
        priorities.put("unknown-product", 0);
        UpsellManager manager = refreshFrom(priorities);
        assertEquals("upsell-kpm", manager.getBannerToShow().key);
        assertEquals("https://www.example.com/share/QRCodeScanner", manager.getShareUrl());
    }

    @Test
    public void shareUrlIsTheWholeAnswerWhenItHasNoQuery() throws Exception {
        assertEquals("https://www.example.com/share/QRCodeScanner", refreshFrom(Collections.emptyMap()).getShareUrl());
    }
}
