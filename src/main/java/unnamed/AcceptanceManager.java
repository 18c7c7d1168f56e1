package unnamed;

import java.util.List;

/**
 * Acceptance state manager.
 */
public interface AcceptanceManager {

    /**
     * Accepts all about-items.
     */
    bhv acceptAll();

    /**
     * Accepts list of about items.
     *
     * @param infos list of about-info objects
     */
    bhv acceptFacts(List<AboutInfo> infos);
}
