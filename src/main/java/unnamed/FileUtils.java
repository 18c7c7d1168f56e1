package unnamed;

import com.dorrarex.components.utils.NotEnoughDiskSpaceException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
	 * Syncs to the device before closing. A null stream is ignored. IOExceptions are swallowed; the
	 * stream is closed even when the sync fails.
	 */
	public static void syncAndClose(final FileOutputStream fos) {
		try {
			if (fos != null) {
				// Make sure all data has been written
				fos.getFD().sync();
				fos.close();
			}
		} catch (final IOException ex) {
			try {
				fos.close();
			} catch (final IOException closeEx) {
			}
		}
	}

	/**
	 * Moves every file of srcDir into destDir. A file already in destDir is first renamed to
	 * name.bak; the list of these backups is returned, or null when a rename fails.
	 */
	public static List<File> backupFiles(final File srcDir, final File destDir) {
		final List<File> backups = new ArrayList<>();
		destDir.mkdirs();
		for (final File file : listFiles(srcDir, destDir)) {
			final File target = new File(destDir, file.getName());
			final File backup = new File(destDir, file.getName() + ".bak");
			if (target.exists() && !target.renameTo(backup)) {
				return null;
			}
			if (!file.renameTo(target)) {
				return null;
			}
			if (backup.exists()) {
				backups.add(backup);
			}
		}
		return backups;
	}

	/**
	 * Puts the backups made by backupFiles back under their own names in destDir.
	 */
	public static void restoreFiles(final List<File> backups, final File destDir) {
		for (final File backup : backups) {
			final String name = backup.getName();
			final File target = new File(destDir, name.substring(0, name.length() - ".bak".length()));
			//noinspection ResultOfMethodCallIgnored
			target.delete();
			//noinspection ResultOfMethodCallIgnored
			backup.renameTo(target);
		}
	}

	public static void deleteFiles(final List<File> files) {
		for (final File file : files) {
			//noinspection ResultOfMethodCallIgnored
			file.delete();
		}
	}

	/**
	 * The files under dir, in its subdirectories too, leaving out whatever lies under skipped.
	 */
	public static List<File> listFiles(final File dir, final File skipped) {
		final List<File> files = new ArrayList<>();
		final File[] children = dir.listFiles();
		if (children != null) {
			for (final File child : children) {
				if (child.equals(skipped)) {
					continue;
				}
				if (child.isDirectory()) {
					files.addAll(listFiles(child, skipped));
				} else {
					files.add(child);
				}
			}
		}
		return files;
	}

	public static void moveFiles(final List<File> files, final File destDir) {
		destDir.mkdirs();
		for (final File file : files) {
			//noinspection ResultOfMethodCallIgnored
			file.renameTo(new File(destDir, file.getName()));
		}
	}
}
