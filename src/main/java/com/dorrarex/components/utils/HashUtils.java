/*
 * Computes message digests through the platform MessageDigest. Only when no provider exists for
 * "sha-256" (any case) does it fall back to a native SHA-256 routine; any other missing algorithm
 * becomes an unchecked RuntimeException.
 */
package com.dorrarex.components.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    public static byte[] digestString(String input, String digestType) {
        // The string is encoded with the platform default charset, so the same text can hash
        // differently on devices with different defaults.
        return digest(input.getBytes(Charset.defaultCharset()), digestType);
    }

    public static byte[] digest(byte[] data, String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            // can be thrown if there is no sha256 provider
            if (!algorithm.equalsIgnoreCase("sha-256")) {
                throw new RuntimeException(e);
            }
            return calculateSha256(data);
        }
    }

    private static native byte[] calculateSha256(byte[] data);
}
