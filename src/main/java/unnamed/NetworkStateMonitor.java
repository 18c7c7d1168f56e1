/*
 * Reports connectivity and notifies registered listeners of network changes.
 */
package unnamed;

public interface NetworkStateMonitor {
	
	public interface Listener {
		void onChanged();
	}

	void addListener(final Listener listener);
	void removeListener(final Listener listener);
	boolean isConnected();
}
