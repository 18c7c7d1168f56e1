/*
 * Marker interfaces that tie URL-based sources and connections to the update engine's Source and
 * Connection types.
 */
package unnamed;

public interface UrlSource extends UpdateEngine.Source {
   interface UrlConnection extends UpdateEngine.Connection {
   }
}
