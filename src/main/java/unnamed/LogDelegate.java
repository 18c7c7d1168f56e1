/*
 * Both methods look up the delegate first and use it when it is present. Otherwise logError writes
 * to Logcat at error level, and logException hands the throwable to ErrorReporter.
 */
package unnamed;

import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Sends errors either to Android Logcat or, if a delegate is present, to that delegate.
 */
public final class LogDelegate {

    /**
     * Held weakly, so a delegate that has been garbage collected counts as absent and logging
     * falls back.
     */
    private static WeakReference<ErrorReportDelegate> delegate;

    private static ErrorReportDelegate getDelegate() {
        if (delegate == null) {
            return null;
        }
        return delegate.get();
    }

    public static void logError(final String tag,
                                final String msg,
                                final Throwable throwable) {
        final ErrorReportDelegate er = getDelegate();
        if (er == null) {
            Log.e(tag, msg, throwable);
        } else {
            er.reportError(tag, msg, throwable);
        }
    }

    public static void logException(final Throwable throwable) {
        final ErrorReportDelegate er = getDelegate();
        if (er == null) {
            ErrorReporter.reportException(throwable);
        } else {
            er.reportException(throwable);
        }
    }
}
