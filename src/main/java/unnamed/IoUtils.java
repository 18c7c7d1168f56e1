/*
 * Stream helpers: closing without errors, copying through a 16 KiB buffer, and reading a whole
 * stream into a byte array.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

	/**
	 * Catches any Exception, runtime ones included, not only IOException.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// Ignored
			}
		}
	}

	public static void copy(final InputStream from, final OutputStream to) throws IOException {
		byte[] buffer = new byte[16 * 1024];
		int size;
		// read returns -1 at the end of the stream, which ends the loop; neither stream is closed
		// here.
		while ((size = from.read(buffer)) > 0) {
			to.write(buffer, 0, size);
		}
	}

	/**
	 * Closing the input stream stays with the caller.
	 */
	public static byte[] readAllBytes(final InputStream is) throws IOException {
		if (is == null) {
			throw new IllegalArgumentException("is == null");
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			copy(is, baos);
			return baos.toByteArray();
		} finally {
			closeQuietly(baos);
		}
	}
}
