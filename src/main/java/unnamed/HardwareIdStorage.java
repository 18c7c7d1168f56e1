/*
 * Every setter returns the storage, so HardwareIdManager can set the state, the hashes, the
 * secondary id and completion in one chain and finish with commit. isCompleted is what
 * HardwareIdManagerFactory checks to decide whether to compute the ids at all.
 */
package unnamed;

import com.dorrarex.components.utils.SharedUtils;

/**
 * Persistent hardware id state: the current id with its source and hashes, and the secondary id
 * with its hash.
 */
public interface HardwareIdStorage {
    HardwareIdStorage setState(HardwareIdInfo state);

    HardwareIdStorage setSha256(String sha256);

    HardwareIdStorage setCompleted(boolean completed);

    boolean isCompleted();

    HardwareIdStorage setMd5(String md5);

    String getCurrentId();

    HardwareIdStorage setSecondaryId(String secondaryId);

    SharedUtils.HardwareIdSource getSource();

    HardwareIdStorage setSecondaryMd5(String secondaryMd5);

    String getHardwareId();

    String getSecondaryId();

    void commit();
}
