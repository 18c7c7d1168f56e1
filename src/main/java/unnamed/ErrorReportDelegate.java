/*
 * Implementers decide how a bare throwable, or one tagged with a code and a method name, is
 * handled.
 */
package unnamed;

/**
 * Receives exceptions, either on their own or tagged with a code and a method name.
 */
public interface ErrorReportDelegate {
	
	void reportException(final Throwable ex);
	
	void reportError(final String code,
	                 final String method,
	                 final Throwable ex);

}
