/*
 * Stateless static helpers; the private constructor keeps the class from being instantiated.
 */
package unnamed;

/**
 * Null-safe string checks shared by the app and the SDK helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * trim drops characters up to the space, so "  " is blank but not empty.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Two lower-case hex digits per byte, joined by separator ("aa:bb:cc").
     */
    public static String toHexString(byte[] bytes, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // Masking with 0xff turns a negative byte such as -1 into 255, so it prints "ff" and
            // is not sign-extended. {10, -1} with ':' gives "0a:ff", and an empty array gives "".
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }
}
