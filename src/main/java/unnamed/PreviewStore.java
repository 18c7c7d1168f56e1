/*
 * Backed by a static ConcurrentHashMap, so values last as long as the process. put replaces any
 * earlier value under the same key, and a null key or value throws NullPointerException.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide hand-off of values between screens, by key.
 */
public class PreviewStore {
    private static final Map<String, Object> values = new ConcurrentHashMap<>();

    public static void put(String key, Object value) {
        values.put(key, value);
    }

    public static void remove(String key) {
        values.remove(key);
    }
}
