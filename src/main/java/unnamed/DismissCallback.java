/*
 * Has one abstract method, so a lambda or method reference can implement it.
 */
package unnamed;

/**
 * Callback that takes no arguments and returns nothing. The caller decides when it runs.
 */
public interface DismissCallback {
    void execute();
}
