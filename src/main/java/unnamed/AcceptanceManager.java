package unnamed;

import java.util.List;

import io.reactivex.Completable;

/**
 * Acceptance state manager.
 */
public interface AcceptanceManager {

    /**
     * Sends the pending acceptance facts.
     */
    Completable sendPendingFacts();

    /**
     * Accepts list of about items.
     *
     * @param infos list of about-info objects
     */
    Completable acceptFacts(List<AboutInfo> infos);
}
