/*
 * Stream helpers for copying, fully reading and quietly closing. copy reuses one 8 KB buffer per
 * thread, and readAll builds on copy to collect a stream into a byte array.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class StreamUtils {

    /**
     * Per-thread heap buffer whose backing array copy uses directly; array() works because
     * allocate creates an array-backed buffer.
     */
    private static final ThreadLocal<ByteBuffer> threadBuffer
            = new ThreadLocal<ByteBuffer>() {
            @Override
            @NonNull
            protected ByteBuffer initialValue() {
                return createBuffer();
            }

            @NonNull
            protected ByteBuffer createBuffer() {
                return ByteBuffer.allocate(8192);
            }
        };

    /**
     * Each get empties the thread's builder, so a caller always receives it empty and any earlier
     * content is lost.
     */
    private static final ThreadLocal<StringBuilder> threadBuilder = new ThreadLocal<StringBuilder>() {
        @Override
        public StringBuilder get() {
            StringBuilder builder =  super.get();
            builder.setLength(0);
            return builder;
        }

        @Override
        protected StringBuilder initialValue() {
            return createBuilder();
        }

        @NonNull
        protected StringBuilder createBuilder() {
            return new StringBuilder(128);
        }
    };

    /**
     * Reads until end of stream, writes only reads that returned at least one byte, and returns
     * the byte count. For example, 20000 bytes read as 8192, 8192 and 3616 give a total of 20000.
     */
    public static int copy(@NonNull InputStream in, @NonNull OutputStream out) throws IOException {
        int total = 0;
        final byte[] buffer = threadBuffer.get().array();
        int read;
        do {
            read = in.read(buffer);
            if(read > 0) {
				out.write(buffer, 0, read);
				total += read;
			}
        } while(read != -1);
        return total;
    }

	/**
	 * Any exception from close is swallowed, and null is ignored.
	 */
	public static void closeQuietly(@Nullable Closeable closeable) {
        if(closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) { }
        }
    }

    @NonNull
    public static byte[] readAll(@NonNull InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        copy(in, buf);
        return buf.toByteArray();
    }
}
