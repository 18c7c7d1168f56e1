package unnamed;

import com.dorrarex.components.ksn_rest.agr.AcceptanceFact;

import java.util.HashSet;
import java.util.List;

/**
 * Manager implementation.
 */
class AcceptanceManagerImpl implements AcceptanceManager {

    private final AgrStatisticsManager engine;

    /**
     * Constructor.
     *
     * @param storage KV implementation
     * @param monitor network monitor
     * @param scheduler alarm task scheduler
     * @param config product info
     * @param settings url provider
     */
    AcceptanceManagerImpl(KeyValueStorage storage, NetworkStateMonitor monitor, Scheduler scheduler,
                          ProductInfo config, UrlProvider settings) {
        // The engine is built once per manager and shared by every action the manager returns.
        this.engine = new AgrStatisticsFactory(storage, monitor, scheduler, config, settings).createManager();
    }

    @Override
    public bhv acceptAll() {
        // Accepting everything means flushing the engine through AcceptAction.
        return bhv.a(AcceptAction.of(engine));
    }

    @Override
    public bhv acceptFacts(List<AboutInfo> infos) {
        // Each info becomes an AcceptanceFact from its title, subtitle, enabled flag and
        // timestamp. The facts reach submitFacts as one HashSet.
        return bid.a(infos)
                .b(input -> new AcceptanceFact(input.title(), input.subtitle(), input.enabled(), input.timestamp()))
                .c()
                .b(HashSet::new)
                .a((biy<HashSet, bhx>) facts -> bhv.a(() -> engine.submitFacts(facts)));
    }
}
