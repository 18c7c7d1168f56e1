/*
 * Receives update progress as stage and code pairs; UpdateManager passes the boolean answer back
 * to the update engine.
 */
package unnamed;

public interface ProgressListener {
   boolean onProgress(int stage, int code);
}
