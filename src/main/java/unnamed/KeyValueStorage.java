/*
 * Stores and reads Serializable values by string key.
 */
package unnamed;

import java.io.Serializable;

public interface KeyValueStorage {
	void putValue(final String key, final Serializable value);

	Serializable getValue(final String key);
}
