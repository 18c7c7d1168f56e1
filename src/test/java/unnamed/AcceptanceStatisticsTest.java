/*
 * Runs AgrStatisticsManagerImpl against a local statistics server at the agr_statistics_url
 * address. The manager gets a hand-moved clock, an executor that runs work inline and an alarm
 * scheduler that only records trigger times in alarms. Because every dependency is synchronous,
 * each submitFacts or flush call finishes its HTTP sends before the assertions read the server's
 * received bodies. The file ksn_agr_state.dat is shared by manager instances, so a restarted
 * manager sees facts left pending by an earlier one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrarex.components.ksn_rest.agr.AcceptanceFact;
import com.dorrarex.components.ksn_rest.agr.AgrStatisticsManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.statistics.StatisticsServer;

/**
 * The statistics manager against the local statistics stand-in: facts go out at once, are sent again
 * every three hours until seven sends succeeded, and stay pending while the server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptanceStatisticsTest {
    /**
     * Three hours plus two seconds, just past the retry time, so each step of now makes a resend
     * due. The pending test expects its alarm at now + 3 h + 1 s, one second before the end of one
     * step.
     */
    private static final long RETRY = TimeUnit.HOURS.toMillis(3) + TimeUnit.SECONDS.toMillis(2);

    private final List<Long> alarms = new ArrayList<>();
    /**
     * The fact is stamped 1_000_000, earlier than the clock start of 5_000_000.
     */
    private final AcceptanceFact fact = new AcceptanceFact("gdpr_license", "1.0", true, 1_000_000L);
    /**
     * The clock the manager reads through the () -> now supplier; tests move it forward by hand.
     */
    private long now = 5_000_000L;
    private String address;
    private StatisticsServer server;
    private KeyValueStorage storage;

    @Before
    public void setUp() throws Exception {
        address = RuntimeEnvironment.getApplication().getString(R.string.agr_statistics_url);
        server = StatisticsServer.start(address);
        storage = new FileStorage(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ksn_agr_state.dat"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AgrStatisticsManager manager() throws Exception {
        final URL url = new URL(address);
        // Runnable::run makes background work synchronous, and alarms::add records each wake-up
        // time instead of scheduling one.
        return new AgrStatisticsManagerImpl(storage, () -> now,
                AgrModule.provideNetworkInfo(RuntimeEnvironment.getApplication()), Runnable::run, alarms::add,
                new AgrHttpSender(AppComponent.getInstance().getSettings()), () -> url);
    }

    @Test
    public void factsAreSentUntilSevenSendsSucceeded() throws Exception {
        final AgrStatisticsManager manager = manager();
        manager.submitFacts(Collections.singleton(fact));
        // The first send happens inside submitFacts, before any flush.
        assertEquals(1, server.getReceived().size());
        assertTrue(server.getReceived().get(0).contains("\"agreementId\":\"gdpr_license\""));

        // The first send plus seven flushes could make eight sends, but only seven arrive because
        // sending stops after seven successes; six alarms are recorded for those seven sends.
        for (int i = 0; i < 7; i++) {
            now += RETRY;
            manager.flush();
        }
        assertEquals(7, server.getReceived().size());
        assertEquals(6, alarms.size());
    }

    @Test
    public void factsStayPendingWhileTheServerIsDown() throws Exception {
        // With the server stopped the first send fails, the fact stays in storage, and one retry
        // alarm is recorded.
        server.stop();
        manager().submitFacts(Collections.singleton(fact));
        assertEquals(Collections.singletonList(now + RETRY - TimeUnit.SECONDS.toMillis(1)), alarms);

        server = StatisticsServer.start(address);
        // A new manager on the same storage file picks up the pending fact. A flush at the same
        // clock time sends nothing because the retry is not yet due; after now moves on by RETRY,
        // the next flush delivers it.
        final AgrStatisticsManager restarted = manager();
        restarted.flush();
        assertEquals(0, server.getReceived().size());
        now += RETRY;
        restarted.flush();
        assertEquals(1, server.getReceived().size());
    }
}
