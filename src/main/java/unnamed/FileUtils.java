package unnamed;

import com.dorrarex.components.io.NotEnoughDiskSpaceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

	public static File createFile(final File parent,
	                              final String filename,
	                              final long fileSize,
	                              final boolean deleteExisting) throws IOException {
		if (!parent.exists()) {
			//noinspection ResultOfMethodCallIgnored
			parent.mkdirs();
		}

		// Needs 5 MiB of headroom beyond fileSize. Example: a 1 MiB file requires 6291456 usable
		// bytes.
		if (parent.getUsableSpace() < fileSize + 5 * 1024 * 1024) {
			throw new NotEnoughDiskSpaceException();
		}

		final File file = new File(parent, filename);
		if (deleteExisting && file.exists()) {
			//noinspection ResultOfMethodCallIgnored
			file.delete();
		}

		// If the existing file was kept, createNewFile leaves it and its content as they are.
		file.createNewFile();
		return file;
	}

	/**
	 * Syncs to the device before closing. A null stream is ignored. IOExceptions are swallowed, so
	 * a failed sync also skips the close.
	 */
	public static void syncAndClose(final FileOutputStream fos) {
		try {
			if (fos != null) {
				// Make sure all data has been written
				fos.getFD().sync();
				fos.close();
			}
		} catch (final IOException ex) {
		}
	}
}
