/*
 * HardwareIdManager.refresh calls these only for an id it was not given, passing in the stored id
 * and its source.
 */
package unnamed;

/**
 * Turns the stored hardware id into the primary or secondary id to keep now.
 */
public interface IdTransformer {
    HardwareIdInfo transformPrimary(HardwareIdInfo current);

    HardwareIdInfo transformSecondary(HardwareIdInfo current);
}
