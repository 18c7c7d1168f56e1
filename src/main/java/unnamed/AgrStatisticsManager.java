/*
 * Contract for submitting acceptance facts and for flushing them.
 */
package unnamed;

import com.dorrarex.components.ksn_rest.agr.AcceptanceFact;

import java.util.Set;

public interface AgrStatisticsManager {
	void submitFacts(final Set<AcceptanceFact> facts);

	void flush();
}
