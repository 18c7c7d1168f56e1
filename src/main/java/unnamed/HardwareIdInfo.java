/*
 * Immutable pair returned by IdTransformer and IdGenerator and stored through
 * HardwareIdStorage.setState; the constructor accepts nulls without checking.
 */
package unnamed;

import com.dorrarex.components.utils.SharedUtils;

/**
 * A hardware id and the source it was read from.
 */
public final class HardwareIdInfo {
    public final SharedUtils.HardwareIdSource source;
    public final String id;

    public HardwareIdInfo(SharedUtils.HardwareIdSource source, String id) {
        this.source = source;
        this.id = id;
    }
}
