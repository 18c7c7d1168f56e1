package unnamed;

/**
 * Setter changes persist only through save, which SdkEngine.init calls after each setter.
 */
public interface SdkSettings
{
	short getErrorCode();
	void setLastSyncTime(long lastSyncTime);
	void setHash(String hash);
	void setErrorCode(short errorCode);
	long getLastSyncTime();
	String getHash();
	void save();
}
