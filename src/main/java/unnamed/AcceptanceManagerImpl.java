package unnamed;

import com.dorrarex.components.ksn_rest.agr.AcceptanceFact;

import java.util.HashSet;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Observable;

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
     * @param urlProvider url provider
     */
    AcceptanceManagerImpl(KeyValueStorage storage, NetworkStateMonitor monitor, Scheduler scheduler,
                          ProductInfo config, UrlProvider urlProvider) {
        // The engine is built once per manager and shared by every action the manager returns.
        this.engine = new AgrStatisticsFactory(storage, monitor, scheduler, config, urlProvider).createManager();
    }

    @Override
    public Completable sendPendingFacts() {
        // Sending the pending facts means flushing the engine through FlushAction.
        return Completable.fromAction(FlushAction.of(engine));
    }

    @Override
    public Completable acceptFacts(List<AboutInfo> infos) {
        // Each info becomes an AcceptanceFact from its title, subtitle, enabled flag and
        // timestamp. The facts reach submitFacts as one HashSet.
        return Observable.fromIterable(infos)
                .map(input -> new AcceptanceFact(input.title(), input.subtitle(), input.enabled(), input.timestamp()))
                .toList()
                .map(HashSet::new)
                .flatMapCompletable(facts -> Completable.fromAction(() -> engine.submitFacts(facts)));
    }
}
