/*
 * Schedules work after a delay given in milliseconds.
 */
package unnamed;

public interface Scheduler {
	void schedule(long sendAfterMillis);
}
