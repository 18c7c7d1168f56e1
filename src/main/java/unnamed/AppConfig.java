/*
 * Answers whether the configuration holds a given key.
 */
package unnamed;

/**
 * The app's build configuration (assets/config.properties).
 */
public interface AppConfig {
    boolean hasKey(String key);
}
