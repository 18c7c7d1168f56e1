/*
 * Computes and persists a device's hardware ids. refresh reads the stored id and source, lets the
 * IdTransformer derive any id it was not given, then writes both ids with their hex digests in one
 * setter chain that ends in commit. The two getters only read back what the storage holds.
 */
package unnamed;

import com.dorrarex.components.utils.HashUtils;

import java.math.BigInteger;

/**
 * Keeps the hardware ids in a storage and recomputes them with a transformer. getHardwareId gives
 * the SHA-256 of the primary id and getSecondaryId the MD5 of the secondary id, both in hex.
 */
public class HardwareIdManager {
    private final HardwareIdStorage storage;
    private final IdTransformer transformer;

    HardwareIdManager(HardwareIdStorage storage, IdTransformer transformer) {
        this.storage = storage;
        this.transformer = transformer;
    }

    /**
     * Stores the given ids; a null one is recomputed from the stored id.
     */
    public void refresh(HardwareIdInfo primary, HardwareIdInfo secondary) {
        // Captured before the chain below overwrites the state, so the transformer sees the
        // previously stored id and source rather than the new one.
        final HardwareIdInfo current = new HardwareIdInfo(storage.getSource(), storage.getCurrentId());
        if (primary == null) {
            primary = transformer.transformPrimary(current);
        }
        if (secondary == null) {
            secondary = transformer.transformSecondary(current);
        }
        // setCompleted(true) comes last before commit, and HardwareIdManagerFactory reads
        // isCompleted to decide whether a later create refreshes again.
        storage.setState(primary)
                .setSha256(hex(primary.id, "SHA-256", 64))
                .setMd5(hex(primary.id, "MD5", 32))
                .setSecondaryId(secondary.id)
                .setSecondaryMd5(hex(secondary.id, "MD5", 32))
                .setCompleted(true)
                .commit();
    }

    public String getHardwareId() {
        return storage.getHardwareId();
    }

    public String getSecondaryId() {
        return storage.getSecondaryId();
    }

    private static String hex(String id, String algorithm, int length) {
        // BigInteger(1, digest) treats the bytes as a positive number, and the zero-padded width
        // restores leading zeros. A SHA-256 digest is 32 bytes, so "%064x" gives exactly 64 hex
        // digits even when the first byte is 0x00; MD5's 16 bytes give 32.
        return String.format("%0" + length + "x", new BigInteger(1, HashUtils.digestString(id, algorithm)));
    }
}
