/*
 * Builds a token from an UpdaterEnvironment. A little-endian payload of app, installation,
 * product, session and version fields is assembled, a 4-byte timestamp is appended, and the result
 * is RSA-encrypted with the first loaded key that succeeds, longest keys first. The ciphertext,
 * prefixed with a truncated MD5 and the key id, is encoded by Base64Encoder into an "@" token plus
 * its hash. Without a usable key, only the plain payload is encoded, with a "*" prefix.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dorrarex.components.updater.OpenSslUtils;
import com.dorrarex.components.utils.HashUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TokenBuilder {

    @NonNull
    private static final String TAG = "TokenBuilder";

    private TokenBuilder() {
    }

    @NonNull
    public static Token createToken(@NonNull UpdaterEnvironment environment) {
        byte[] data = buildPayload(environment);
        byte time[] = timeToBytes(System.currentTimeMillis());
        // The RSA plaintext is the payload plus the 4 time bytes; the plain fallback below encodes
        // the payload without them.
        byte[] keyOffset = concat(data, time);
        OpenSslUtils.KeyEntry[] keys = loadKeys(environment);
        byte[] token = null;
        byte[] keyHash = null;
        OpenSslUtils.KeyEntry resultKey = null;
        // Keys come sorted longest first. The loop stops at the first key that encrypts without an
        // IOException, and token stays null if none does or if the array is empty.
        for (OpenSslUtils.KeyEntry key : keys) {
            try {
                resultKey = key;
                token = OpenSslUtils.rsaPublicEncrypt(OpenSslUtils.convertKey(key.getKeyData()), keyOffset);
                keyHash = md5Truncated(token, (byte) key.getKeyId());
                break;
            } catch (IOException e) {
                resultKey = null;
            }
        }

        TokenBuilder.Base64Encoder encoder = new TokenBuilder.Base64Encoder();
        if (token != null) {
            // Layout is 15 hash bytes, one key-id byte, then the ciphertext. resultKey is non-null
            // here because token is set only on the successful path.
            byte[] fullToken = concat(keyHash, new byte[]{(byte) resultKey.getKeyId()}, token);
            String tokenStr = "@" + new String(encoder.encode(fullToken, true), Charset.defaultCharset());
            // The second form encodes only the 15-byte hash, also with an "@" prefix.
            String tokenHash = "@" + new String(encoder.encode(keyHash, true), Charset.defaultCharset());
            return new Token(tokenStr, tokenHash, null);
        }
        // With no usable key, the plain payload is encoded and marked with "*".
        byte[] result = encoder.encode(data, true);
        String tokenStr = "*" + new String(result, Charset.defaultCharset());
        return new Token(null, null, tokenStr);
    }

    /**
     * Keeps the low 32 bits of the time, least significant byte first; e.g. 0x0102030405 gives
     * {0x05, 0x04, 0x03, 0x02}.
     */
    private static byte[] timeToBytes(long timeInMillis) {
        byte[] b = new byte[4];
        for (int i = 0; i < b.length; i++) {
            int offset = i * 8;
            b[i] = (byte) (((0xFFL << offset) & timeInMillis) >> offset);
        }
        return b;
    }

    /**
     * Each pair of hex digits, high digit first, becomes one byte, and a non-hex character gives
     * null; e.g. "0aFf" gives {0x0a, 0xff}.
     */
    @Nullable
    public static byte[] hexToBytes(@NonNull String hex) {
        int len = hex.length();
        byte[] bytes = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            int a = Character.digit(hex.charAt(i), 16);
            int b = Character.digit(hex.charAt(i + 1), 16);
            if (a == -1 || b == -1) {
                return null;
            }
            bytes[i / 2] = (byte) ((a << 4) + b);
        }
        return bytes;
    }

    /**
     * Takes MD5 over the key-id byte followed by the data and keeps its first 15 bytes.
     */
    private static byte[] md5Truncated(@NonNull byte[] original, byte keyId) {
        byte[] data = HashUtils.digest(concat(new byte[]{keyId}, original), "MD5");
        byte[] hash = new byte[15];
        System.arraycopy(data, 0, hash, 0, hash.length);
        return hash;
    }

    /**
     * Sums the lengths, then copies each array in argument order into one new array.
     */
    private static byte[] concat(@NonNull byte[]... arrays) {
        int fullLength = 0;
        for (byte[] a : arrays) {
            fullLength += a.length;
        }
        byte[] data = new byte[fullLength];
        int offset = 0;
        for (byte[] a : arrays) {
            System.arraycopy(a, 0, data, offset, a.length);
            offset += a.length;
        }
        return data;
    }

    /**
     * Matches 4, 6 and 8 hex digits joined by hyphens and writes each group as a 32-bit
     * little-endian int into 12 bytes; e.g. "00ab-000001-00000002" gives ab 00 00 00 01 00 00 00
     * 02 00 00 00. Input that does not match gives null.
     */
    @Nullable
    private static byte[] parseIdBytes(@NonNull String id) {
        Matcher matcher = ID_PATTERN.matcher(id);
        if (!matcher.find()) {
            return null;
        }
        try {
            long l1 = Long.parseLong(matcher.group(1), 16);
            long l2 = Long.parseLong(matcher.group(2), 16);
            long l3 = Long.parseLong(matcher.group(3), 16);
            int i1 = (int) (l1 & 0xFFFFFFFF);
            int i2 = (int) (l2 & 0xFFFFFFFF);
            int i3 = (int) (l3 & 0xFFFFFFFF);
            return ByteBuffer
                    .allocate(12)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(i1)
                    .putInt(i2)
                    .putInt(i3)
                    .array();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A missing keys file or an IOException while loading yields an empty array, which makes
     * createToken fall back to the plain token.
     */
    @NonNull
    private static OpenSslUtils.KeyEntry[] loadKeys(@NonNull UpdaterEnvironment environment) {
        File keysFile = environment.getKeysFile();
        if (keysFile.exists()) {
            try {
                OpenSslUtils.KeyEntry[] keys = OpenSslUtils.loadKeysFromFile(environment.getKeysPassword(), keysFile.getAbsolutePath());
                Arrays.sort(keys, KEY_LENGTH_COMPARATOR);
                return keys;
            } catch (IOException e) {
            }
        }
        return new OpenSslUtils.KeyEntry[0];
    }

    /**
     * Layout, little-endian: token version 1, 4-byte app id, id-type byte, installation id,
     * 16-byte product uid, session byte, token-type byte 0, 8-byte version. A field that cannot be
     * parsed becomes zero bytes instead of failing.
     */
    @NonNull
    private static byte[] buildPayload(@NonNull UpdaterEnvironment environment) {
        byte idType = 0;
        byte[] installationId = null;
        String installationIdString = environment.getInstallationId();
        if (!TextUtils.isEmpty(installationIdString)) {
            // A 20-character id is parsed into 12 bytes with id type 0. A 36-character id is read
            // as a UUID into 16 bytes and sets id type 1 only when it parses. Any other case keeps
            // the 12 zero bytes.
            switch (installationIdString.length()) {
                case 20:
                    installationId = parseIdBytes(installationIdString);
                    break;
                case 36:
                    installationId = uuidToBytes(installationIdString);
                    if (installationId != null) {
                        idType = 1;
                    }
                    break;
                default:
                    // do nothing
            }
        }
        if (installationId == null) {
            installationId = new byte[12];
            Arrays.fill(installationId, (byte) 0);
        }
        String productUid = environment.getProductUid();
        byte[] productUidBytes = uuidToBytes(productUid);
        if (productUidBytes == null) {
            productUidBytes = new byte[16];
            Arrays.fill(productUidBytes, (byte) 0);
        }
        short sessionId = environment.getSessionId();
        // Only a session id that fits in one unsigned byte is accepted; anything else aborts token
        // creation with a RuntimeException.
        if (sessionId < 0 || sessionId > 255) {
            throw new RuntimeException("Session id should be in interval [0,255], but was provided " + sessionId);
        }
        byte[] versionData = versionToBytes(environment.getVersion());
        if (versionData == null) {
            versionData = new byte[8];
            Arrays.fill(versionData, (byte) 0);
        }
        // The 6 covers the version byte, the app id and the id-type byte, giving 44 bytes for id
        // type 0 and 48 for id type 1.
        int capacity = 6 + (idType != 0 ? 16 : 12)
                + 16 // product uid
                + 1 // session id
                + 1 // token type
                + 8 // version
                ;
        return ByteBuffer
                .allocate(capacity)
                .order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 1) // token version
                .putInt(environment.getAppId()) // app id
                .put(idType) // id type
                .put(installationId)
                .put(productUidBytes)
                .put((byte)(sessionId & 0xff))
                .put((byte) 0) // token type
                .put(versionData)
                .array();
    }

    /**
     * Drops hyphens, hex-decodes and reverses the whole array, so the first hex pair ends up as
     * the last byte; invalid hex gives null.
     */
    @Nullable
    private static byte[] uuidToBytes(@NonNull String uuid) {
        byte[] bytes = hexToBytes(uuid.replace("-", ""));
        if (bytes == null) {
            return null;
        }
        reverse(bytes);
        return bytes;
    }

    /**
     * In-place XOR swap of mirrored positions. Below length / 2, an index and its mirror always
     * differ, which the swap needs, and an odd middle byte stays where it is.
     */
    private static void reverse(@NonNull byte[] data) {
        for (int i = 0; i < data.length / 2; i++) {
            data[i] ^= data[data.length - i - 1];
            data[data.length - i - 1] ^= data[i];
            data[i] ^= data[data.length - i - 1];
        }
    }

    @Nullable
    private static byte[] versionToBytes(@NonNull String version) {
        Matcher matcher = VERSION_PATTERN.matcher(version);
        if (!matcher.find()) {
            return null;
        }
        try {
            int p0 = Integer.parseInt(matcher.group(4));
            int p1 = Integer.parseInt(matcher.group(3));
            int p2 = Integer.parseInt(matcher.group(2));
            int p3 = Integer.parseInt(matcher.group(1));
            return ByteBuffer
                    .allocate(8)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putShort((short) (p0 & 0xFFFF))
                    .putShort((short) (p1 & 0xFFFF))
                    .putShort((short) (p2 & 0xFFFF))
                    .putShort((short) (p3 & 0xFFFF))
                    .array();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Encodes bytes with the alphabet A-Z, a-z, 0-9, '-' and '_', packing bits least significant
     * first: each byte goes above the leftover bits, and 6-bit groups are taken from the bottom.
     */
    static final class Base64Encoder {

        private final byte[] ALPHABET = new byte[64];

        {
            for (short i = 0; i < ALPHABET.length; i++) {
                byte value;
                if (i < 26) {
                    value = (byte) ('A' + i);
                } else if (i < 52) {
                    value = (byte) ('a' + i - 26);
                } else if (i < 62){
                    value = (byte) ('0' + i - 52);
                } else {
                    value = i == 62 ? (byte) '-' : (byte) '_';
                }
                ALPHABET[i] = value;
            }
        }

        /**
         * The flag only adds '=' padding up to a multiple of 4. Example: {0x41} yields 'B' for
         * 0x41 & 0x3F = 1, then 'B' for the leftover bits 01, giving "BB", or "BB==" with the
         * flag.
         */
        public byte[] encode(byte[] src, final boolean encodeUrlFriendly) {
            if (src == null) {
                throw new IllegalArgumentException("Null src array passed");
            }

            final int size = src.length;
            byte[] dst = new byte[calculateStringLength(size, encodeUrlFriendly)];

            int data = 0;
            int k = 0;
            int index = 0;

            for (byte b : src) {
                data |= (b & 0xFF) << k;
                k += 8;
                while (k >= 6) {
                    dst[index++] = ALPHABET[data & 0x3F];
                    data >>= 6;
                    k -= 6;
                }
            }
            // Fewer than 6 leftover bits make one last character, which happens when the input
            // length is not a multiple of 3.
            if (k != 0) {
                dst[index++] = ALPHABET[data & 0x3F];
                if (encodeUrlFriendly) {
                    while (index % 4 != 0) {
                        dst[index++] = '=';
                    }
                }
            }
            return dst;
        }

        /**
         * With padding, every started group of 3 bytes gives 4 characters. Without it, a remainder
         * of 1 or 2 bytes adds 2 or 3 characters. Example: 5 bytes give 7 characters, or 8 padded.
         */
        private int calculateStringLength(final int size, final boolean encodeUrlFriendly) {
            int n = (size / 3) * 4;
            if (encodeUrlFriendly) {
                if (size % 3 > 0) {
                    n += 4;
                }
            } else {
                switch (size % 3) {
                case 0:
                    break;
                case 1:
                    n += 2;
                    break;
                case 2:
                    n += 3;
                    break;
                default:
                    throw new IllegalStateException("Unexpected value");
                };
            }
            return n;
        }
    }


    /**
     * Matches the 20-character installation id that the length check in buildPayload routes here.
     */
    private static final Pattern ID_PATTERN = Pattern
            .compile("^([A-Fa-f0-9]{4})-([A-Fa-f0-9]{6})-([A-Fa-f0-9]{8})$");

    private static final Pattern VERSION_PATTERN = Pattern
            .compile("^(\\d{1,})\\.(\\d{1,})\\.(\\d{1,})\\.(\\d{1,})$");

    /**
     * Carries either the encrypted pair (first, second) or the plain single string; createToken
     * never fills both.
     */
    public static final class Token {

        @Nullable
        private final String first;

        @Nullable
        private final String second;

        @Nullable
        private final String single;

        private boolean secondSelected;

        private Token(@Nullable String first, @Nullable String second, @Nullable String single) {
            this.first = first;
            this.second = second;
            this.single = single;
        }

        /**
         * Returns first, or second after selectSecond; when first is null, returns the plain
         * single token.
         */
        @Nullable
        public String getToken() {
            if (first != null) {
                return secondSelected ? second : first;
            } else {
                return single;
            }
        }

        public void selectSecond() {
            secondSelected = true;
        }
    }

    @NonNull
    private static final Comparator<OpenSslUtils.KeyEntry> KEY_LENGTH_COMPARATOR = new Comparator<OpenSslUtils.KeyEntry>() {
        @Override
        public int compare(OpenSslUtils.KeyEntry k1, OpenSslUtils.KeyEntry k2) {
            final int l1 = k1.getKeyData().length;
            final int l2 = k2.getKeyData().length;
            if (l1 > l2) {
                return -1;
            } else if (l1 == l2) {
                return 0;
            }
            return 1;
        }
    };
}
