/*
 * Keeps SDK settings in memory and persists them through a StateStorage using a versioned binary
 * layout. The constructor loads once through the inner serializer, which reads an optional
 * StateHeader and then the fields in a fixed order. Newer fields are read only when the header
 * version is high enough, and fields absent from older data keep their defaults. save always
 * writes the header and the full current layout. init must be called before getInstance; a second
 * init is ignored.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class SdkSettingsStore implements SdkSettings
{
	private static volatile SdkSettingsStore instance;

	private final StateStorage storage;
	private final StateHeader header;
	/**
	 * Set once the header has been parsed, so the constructor can tell a damaged settings body
	 * from a missing or empty file.
	 */
	private boolean stateLoaded;

	private volatile boolean active;
	private volatile long installTime;
	private volatile long firstRunTime;
	private volatile long lastCheckTime = -1;
	private volatile long lastSuccessTime = -1;
	private volatile String licenseKey;
	private volatile String licenseId;
	private volatile long expiryTime;
	private volatile long renewTime;
	private volatile boolean trial;
	private volatile byte[] hashData;
	private volatile long lastSyncTime = 0;
	private volatile String hash;
	private volatile short sessionId = -1;
	
	private final SettingsSerializer stateSerializer = new SettingsSerializer();

	final class SettingsSerializer implements StateSerializer
	{
		private SettingsSerializer() {}

		private void writeByteArray(DataOutputStream dataOutput, byte[] array) throws IOException
		{
			// Layout: marker byte 42, then an int length, then, only when the length is positive,
			// the Arrays hash and the bytes; null and empty arrays both write length 0.
			dataOutput.writeByte(42);
			int length = array == null ? 0 : array.length;
			dataOutput.writeInt(length);
			if (length > 0)
			{
				dataOutput.writeInt(Arrays.hashCode(array));
				dataOutput.write(hashData, 0, length);
			}
		}
		
		private byte[] readByteArray(DataInputStream inputStream) throws IOException
		{
			if (inputStream.readByte() != 42)
				throw new IOException("Data corrupted");
			int length = inputStream.readInt();
			// A length of 0 or less returns null, so an empty array saved earlier reloads as null.
			if (length > 0)
			{
				int expectedHash = inputStream.readInt();
				byte[] array = null;
				try
				{
					array = new byte[length];
					inputStream.read(array, 0, length);
				}
				catch (Throwable t)
				{
					throw new IOException("Bad format", t);
				}
				// A mismatch between the stored and the recomputed Arrays hash rejects the data as
				// corrupted.
				if (Arrays.hashCode(array) != expectedHash)
					throw new IOException("Data corrupted");
				return array;
			}
			return null;
		}

		@Override
		public void load(final InputStream rawInputStream) throws IOException
		{
			BufferedInputStream bufferedInputStream = new BufferedInputStream(rawInputStream);
			// The mark lets the stream rewind when no header is found; 200 bytes covers the 4-byte
			// probe.
			bufferedInputStream.mark(200);
			header.load(bufferedInputStream);
			// Files without a header start directly with the settings data
			if (header.getBuildNumber() == StateHeader.UNKNOWN_BUILD_NUMBER)
				bufferedInputStream.reset();
				
			stateLoaded = true;

			DataInputStream dataInput = new DataInputStream(bufferedInputStream);

			active = dataInput.readBoolean();
			installTime = dataInput.readLong();
			firstRunTime = dataInput.readLong();
			lastCheckTime = dataInput.readLong();
			lastSuccessTime = dataInput.readLong();
			licenseKey = dataInput.readUTF();
			licenseId = dataInput.readUTF();
			expiryTime = dataInput.readLong();

			StateHeader.Version version = header.getVersion();
			// Example: header version 4.4.1 reads the renewal time, trial flag and byte array but
			// not the sync time, which stays 0; version 5.3 and later also read the hash and
			// session id.
			if (version.getMajor() > 4 || version.getMajor() == 4 && version.getMinor() >= 4)
			{
				renewTime = dataInput.readLong();
				trial = dataInput.readBoolean();
				hashData = readByteArray(dataInput);
			}

			if (version.getMajor() > 4 || version.getMajor() == 4 && (version.getMinor() > 4 || version.getMinor() == 4 && version.getPatch() >= 2))
			{
				lastSyncTime = dataInput.readLong();				
			}
			
			if (version.getMajor() > 5 || version.getMajor() == 5 && version.getMinor() >= 3)
			{
				hash = dataInput.readUTF();
				sessionId = dataInput.readShort();
			}
		}

		@Override
		public void save(final OutputStream outputStream) throws IOException
		{
			header.save(outputStream);

			DataOutputStream dataOutput = new DataOutputStream(outputStream);
			dataOutput.writeBoolean(active);
			dataOutput.writeLong(installTime);
			dataOutput.writeLong(firstRunTime);
			dataOutput.writeLong(lastCheckTime);
			dataOutput.writeLong(lastSuccessTime);
			// Null strings are written as empty, so they reload as "" rather than null.
			dataOutput.writeUTF(licenseKey == null ? "" : licenseKey);
			dataOutput.writeUTF(licenseId == null ? "" : licenseId);
			dataOutput.writeLong(expiryTime);
			dataOutput.writeLong(renewTime);
			dataOutput.writeBoolean(trial);
			writeByteArray(dataOutput, hashData);
			dataOutput.writeLong(lastSyncTime);
			dataOutput.writeUTF(hash);
			dataOutput.writeShort(sessionId);
		}
	}

	private SdkSettingsStore(StateStorage stateStorage)
	{
		storage = stateStorage;
		header = new StateHeader();
		try
		{
			storage.load(stateSerializer);
		}
		catch (IOException e)
		{
			// Failures before the header was parsed, such as an empty file, are silent and leave
			// every default in place.
			if (stateLoaded)
			{
				Log.e("KAVSDK", "Failed to read service state for file created with SDK " + header.getVersion() + " and BCver = " + header.getBuildNumber());
				ErrorReporter.report(e);
			}
		}
	}
	
	public static void init(final StateStorage stateStorage)
	{
		if (instance == null) 
		{
			synchronized (SdkSettingsStore.class) 
			{
				if (instance == null) 
				{
					instance = new SdkSettingsStore(stateStorage);
				}
			}
		}
	}

	public static SdkSettingsStore getInstance()
	{
		if (instance == null)
			throw new IllegalStateException("init should be called before getSettings()");
		return instance;
	}

	@Override
	public short getSessionId()
	{
		return sessionId;
	}

	@Override
	public void setLastSyncTime(long lastSyncTime)
	{
		this.lastSyncTime = lastSyncTime;		
	}

	@Override
	public void setHash(String hash)
	{
		this.hash = hash;		
	}

	@Override
	public void setSessionId(short sessionId)
	{
		// Only values above 255 wrap to 0; for example, 256 becomes 0, while negatives such as the
		// -1 default are kept.
		if (sessionId > 255)
			sessionId = 0;
		this.sessionId = sessionId;
	}

	@Override
	public long getLastSyncTime()
	{
		return lastSyncTime;
	}

	@Override
	public String getHash()
	{
		return hash;
	}


	@Override
	public synchronized void save()
	{
		try
		{
			// Write errors are logged and reported, not thrown, so callers cannot see that the
			// save failed.
			storage.save(stateSerializer);
		}
		catch (IOException e)
		{
			Log.e("KAVSDK", "Failed to save settings");
			ErrorReporter.report(e);
		}
	}
}
