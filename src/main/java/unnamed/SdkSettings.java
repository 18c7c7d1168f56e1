/*
 * Persistent SDK settings: hash, session id and last sync time, written out by save.
 */
package unnamed;

public interface SdkSettings
{
	short getSessionId();
	void setLastSyncTime(long lastSyncTime);
	void setHash(String hash);
	void setSessionId(short sessionId);
	long getLastSyncTime();
	String getHash();
	void save();
}
