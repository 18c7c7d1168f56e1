/*
 * Static helpers send throwables to Logcat under one tag. report and reportException log at error
 * level with different messages, and the one-argument log uses warning level. The two-argument log
 * skips Logcat and prints the trace to the caller's writer.
 */
package unnamed;

import android.util.Log;

import java.io.PrintWriter;

/**
 * Reports exceptions that the app catches and goes on from: they are written to Logcat.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    public static void report(Throwable e) {
        Log.e(TAG, "Error", e);
    }

    public static void reportException(Throwable e) {
        Log.e(TAG, "Exception", e);
    }

    public static void log(Throwable e) {
        Log.w(TAG, e);
    }

    /**
     * Writes the stack trace of e to writer.
     */
    public static void log(Throwable e, PrintWriter writer) {
        e.printStackTrace(writer);
    }
}
