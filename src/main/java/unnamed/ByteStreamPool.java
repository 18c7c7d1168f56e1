/*
 * Gives each thread its own reusable byte buffer, created with 128 bytes of capacity, and offers a
 * close helper that ignores null and IOException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

public final class ByteStreamPool {
	private static final ThreadLocal<ByteArrayOutputStream> streamPool = new ThreadLocal<ByteArrayOutputStream>() {
		@Override
		protected ByteArrayOutputStream initialValue() {
			return createBuffer();
		}

		protected ByteArrayOutputStream createBuffer() {
			return new ByteArrayOutputStream(128);
		}

		// Resets the thread's buffer before returning it, so every call hands back the same
		// emptied stream; a caller must finish with its bytes before calling get again on that
		// thread.
		@Override
		public ByteArrayOutputStream get() {
			return acquireBuffer();
		}

		public ByteArrayOutputStream acquireBuffer() {
			ByteArrayOutputStream stream = super.get();
			stream.reset();
			return stream;
		}
	};

	public static void closeQuietly(final Closeable closeable) {
		if (closeable == null) {
			return;
		}

		try {
			closeable.close();
		} catch (final IOException ignore) {
		}
	}
}
