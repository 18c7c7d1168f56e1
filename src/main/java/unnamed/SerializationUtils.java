/*
 * Saves and loads Serializable values through a temporary file. writeAtomically writes into
 * name.tmp, then deletes the destination and renames the temp file over it. readWithHandler reads
 * the temp file instead when the destination is empty or missing but the temp file has content.
 * SerializableHolder plugs Java object streams into both paths, and every public method is
 * synchronized on the class, so reads and writes from this process do not interleave.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class SerializationUtils {

	public static synchronized <T extends Serializable> T readSerializable(File pathToFile) {
		SerializableHolder<T> holder = new SerializableHolder<T>();
		boolean readSuccessful = readWithHandler(pathToFile, holder);
		// Also null when the stored class cannot be found, since readFrom then leaves the value
		// null while the read still counts as successful.
		return readSuccessful ? holder.getValue() : null;
	}

	static void handleException(final Exception ex) {
		logException(ex);
	}

	public static synchronized boolean writeAtomically(File destination, StreamHandler writeHandler) {
		File tmpFile = new File(destination.getAbsolutePath() + ".tmp");
		boolean writeSuccessful = false;
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(tmpFile);
			writeHandler.writeTo(output);
			writeSuccessful = true;
		} catch (IOException ex) {
			logException(ex);
		} finally {
			if (output != null) {
				try {
					output.flush();
					output.close();
				} catch (IOException closeEx) {
					// A failed close means the data may not have been written
					writeSuccessful = false;
				}
			}
		}

		if (!writeSuccessful) {
			return false;
		}

		// An empty temp file leaves the destination untouched, stays on disk, and still yields
		// true.
		if (tmpFile.length() > 0) {
			// Between this delete and the rename only the temp file holds the data, and
			// readWithHandler falls back to it.
			if (destination.exists() && !destination.delete()) {
				return false;
			}
			if (!tmpFile.renameTo(destination)) {
				return false;
			}
		}

		return true;
	}

	public static synchronized <T extends Serializable> boolean writeSerializable(File destination, T value) {
		return writeAtomically(destination, new SerializableHolder<T>(value));
	}

	private static void logException(final Exception ex) {
		LogDelegate.logException(ex);
	}

	public static synchronized boolean readWithHandler(File pathToFile, StreamHandler readHandler) {
		File tmpFile = new File(pathToFile.getAbsolutePath() + ".tmp");

		// File.length is 0 for a missing file, so with the destination absent and a 200-byte
		// data.tmp present, data.tmp is read.
		boolean canReadTmp = pathToFile.length() == 0 && tmpFile.exists() && tmpFile.length() > 0;
		File toReadFrom = canReadTmp ? tmpFile : pathToFile;

		boolean readStatus = false;
		if (toReadFrom.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(toReadFrom);
				readHandler.readFrom(fis);
				readStatus = true;
			} catch (IOException ex) {
				logException(ex);
			} finally {
				ByteStreamPool.closeQuietly(fis);
			}
		}

		return readStatus;
	}

	/**
	 * Used empty for reading, where readFrom fills in the value, and holding a value for writing.
	 */
	static class SerializableHolder<T extends Serializable> implements StreamHandler {

		private T value;

		SerializableHolder() {
			this(null);
		}

		SerializableHolder(final T value) {
			this.value = value;
		}

		T getValue() {
			return value;
		}

		@Override
		public void readFrom(final FileInputStream stream) throws IOException {
			ObjectInputStream objectInputStream = new ObjectInputStream(stream);
			try {
				//noinspection unchecked
				value = (T) objectInputStream.readObject();
			} catch (ClassNotFoundException ex) {
				SerializationUtils.handleException(ex);
			}
			objectInputStream.close();
		}

		@Override
		public void writeTo(final FileOutputStream stream) throws IOException {
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(stream);
			objectOutputStream.writeObject(value);
			stream.getFD().sync();
			objectOutputStream.close();
		}
	}

	public interface StreamHandler {

		void readFrom(FileInputStream stream) throws IOException;

		void writeTo(FileOutputStream stream) throws IOException;
	}
}
