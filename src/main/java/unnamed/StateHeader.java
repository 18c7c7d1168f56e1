package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StateHeader implements StateSerializer
{
	private static final int STATE_MAGIC = -1288339907;
	static final int UNKNOWN_BUILD_NUMBER = 0;

	private String version;
	private int buildNumber;

	public class Version 
	{
		private String versionString;
		private final int major;
		private final int minor;
		private final int patch;
		private final int build;

		public Version(String version)
		{
			this.versionString = version;

			String[] parts = version.split("\\.");
			int index = 0;
			// Missing components become 0, so "5.4" parses to 5, 4, 0, 0; a non-numeric part
			// throws NumberFormatException.
			major = parseComponent(parts, index++);
			minor = parseComponent(parts, index++);
			patch = parseComponent(parts, index++);
			build = parseComponent(parts, index++);
		}

		private int parseComponent(String[] components, int index)
		{
			if (components.length > index)
				return Integer.valueOf(components[index]);
			return 0;
		}

		public int getMajor()
		{
			return major;
		}

		public int getMinor()
		{
			return minor;
		}

		public int getPatch()
		{
			return patch;
		}

		@Override
		public String toString()
		{
			return versionString;
		}
	}

	public Version getVersion()
	{
		// Parses the string again on each call; load must have run first, since split needs a
		// non-null version.
		return new Version(this.version);
	}

	@Override
	public void load(final InputStream stream) throws IOException
	{
		final String defaultVersion = "5.3.0.1";
		final int defaultBuildNumber = UNKNOWN_BUILD_NUMBER;
		DataInputStream dataInput = new DataInputStream(stream);

		String loadedVersion = defaultVersion;
		int loadedBuildNumber = defaultBuildNumber;
		if (dataInput.readInt() == STATE_MAGIC)
		{
			loadedVersion = dataInput.readUTF();
			loadedBuildNumber = dataInput.readInt();
		}

		version = loadedVersion;
		buildNumber = loadedBuildNumber;
	}

	@Override
	public void save(final OutputStream stream) throws IOException
	{
		// SettingsSerializer.save writes every field, and its load reads them all from 5.3 on.
		final String savedVersion = "5.4.2.1";

		DataOutputStream dataOutput = new DataOutputStream(stream);
		dataOutput.writeInt(STATE_MAGIC);
		dataOutput.writeUTF(savedVersion);
		// Build number 1 is nonzero, so files written here are never taken as headerless on
		// reload.
		dataOutput.writeInt(1);
	}

	
	public int getBuildNumber()
	{
		return buildNumber;
	}
}
