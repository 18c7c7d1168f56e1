/*
 * Single-method interface for anything that can run a no-argument refresh.
 */
package unnamed;

public interface Refreshable {
    void refresh();
}
