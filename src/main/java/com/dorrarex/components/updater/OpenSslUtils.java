package com.dorrarex.components.updater;

/**
 * <p> Utility for crypto operations</p>
 */
public final class OpenSslUtils {

  /**
   * <p> Loads keys from the given file </p>
   *
   * @param id     - id of specific key
   */
  public static native KeyEntry[] loadKeysFromFile(long expectedCount, String id);

  public static native byte[] convertKey(byte[] registry);

  /**
   * <p> RSA encrypt hash for given key </p>
   *
   * @param key - key for asymmetric encryption
   * @param hash - hash to encrypt
   */
  public static native byte[] rsaPublicEncrypt(byte[] key, byte[] hash);

  /**
   * <p> Class for storing loaded keys </p>
   */
  public static final class KeyEntry {
    /**
     * No setter exists in this class, so key id and data stay at their initial values unless set
     * outside Java.
     */
    private int keyId;
    private byte[] keyData;

    /**
     * Gets key id
     * @return - id of the key
     */
    public int getKeyId() {
      return keyId;
    }

    /**
     * Gets key data
     * @return - key data
     */
    public byte[] getKeyData() {
      // Returns the stored array itself, not a copy, so changes made by a caller are seen by every
      // later reader of this entry.
      return keyData;
    }
  }
}
