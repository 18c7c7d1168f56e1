package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

public final class UrlNormalizer {

    /**
     * LEFT-TO-RIGHT, RIGHT-TO-LEFT and ARABIC LETTER MARK characters
     */
    private static final String[] BIDI_MARKS = {"\u200E", "\u200F", "\u061C"};

    /**
     * Bidi marks are replaced with empty strings.
     */
    private static final String[] BIDI_REPLACEMENTS = {"", "", ""};

    /**
     * Null and empty input are returned unchanged.
     */
    public static String stripBidiMarks(@Nullable final String url) {
        return replaceAllEarliest(url, BIDI_MARKS, BIDI_REPLACEMENTS);
    }

    /**
     * Replaces all “earliest” substring occurrences with the target segment. Earliest means that while search,
     * a replacements are made in earliest found occurrence order.
     *
     * @param str      String to search the occurrence string and apply replacement on
     * @param search   String patterns to search in the 'str' param
     * @param replaces String replacements for the paired patterns in 'search' param' this index = values' this index replacement.
     *                 Replacements are inserted literally.
     * @return new String
     */
    private static String replaceAllEarliest(@Nullable final String str,
                                             final String[] search,
                                             final String[] replaces) {
        // Null or empty input, and null or empty search, return str unchanged.
        if (str == null || StringUtils.isEmpty(str) || search == null || search.length == 0
                || replaces == null) {
            return str;
        }
        // Returns before the length check, so an empty replacement array never throws.
        if (replaces.length == 0) {
            return str;
        }

        final int searchCount = search.length;
        final int replaceCount = replaces.length;
        if (searchCount != replaceCount) {
            throw new IllegalArgumentException(
                    "Search and replace arrays must have same length: " + searchCount + " vs " + replaceCount);
        }
        // Marks patterns with no occurrence at or after the current position. Later scans start
        // further right, so they skip these patterns for good.
        final boolean[] missedChanged = new boolean[searchCount];

        int earliestIdx = -1;
        int earliestStartIdx = -1;
        for (int i = 0; i < searchCount; ++i) {
            // Null or empty patterns and null replacements are ignored; an empty pattern would
            // match everywhere without advancing.
            if (missedChanged[i] || search[i] == null || search[i].isEmpty() || replaces[i] == null) {
                continue;
            }

            final int curIdx = str.indexOf(search[i]);
            if (curIdx == -1) {
                missedChanged[i] = true;
            } else if (earliestIdx == -1 || curIdx < earliestIdx) {
                earliestIdx = curIdx;
                earliestStartIdx = i;
            }
        }
        if (earliestIdx == -1) {
            return str;
        }

        int i;
        int deltaSize = 0;
        final int inc = 3;
        // Extra capacity is 3 characters per character of growth, counted only for replacements
        // longer than their pattern. Bidi marks shrink, so they add nothing.
        for (i = 0; i < search.length; ++i) {
            if (search[i] == null || replaces[i] == null) {
                continue;
            }
            final int delta = replaces[i].length() - search[i].length();
            if (delta > 0) {
                deltaSize += inc * delta;
            }
        }

        // the extra capacity is limited to a fifth of the string length
        deltaSize = Math.min(deltaSize, str.length() / 5);

        final StringBuilder result = new StringBuilder(str.length() + deltaSize);
        final int strLen = str.length();
        int lastEndIdx = 0;
        while (earliestIdx != -1) {
            for (; lastEndIdx < earliestIdx; ++lastEndIdx) {
                result.append(str.charAt(lastEndIdx));
            }
            result.append(replaces[earliestStartIdx]);
            lastEndIdx = earliestIdx + search[earliestStartIdx].length();

            earliestIdx = -1;
            earliestStartIdx = -1;
            for (i = 0; i < searchCount; ++i) {
                if (missedChanged[i] || search[i] == null || search[i].isEmpty() || replaces[i] == null) {
                    continue;
                }
                final int curIdx = str.indexOf(search[i], lastEndIdx);
                if (curIdx == -1) {
                    missedChanged[i] = true;
                } else if (earliestIdx == -1 || curIdx < earliestIdx) {
                    earliestIdx = curIdx;
                    earliestStartIdx = i;
                }
            }
        }
        for (i = lastEndIdx; i < strLen; ++i) {
            result.append(str.charAt(i));
        }
        return result.toString();
    }

    /**
     * Checks a scheme character. For the first character of the scheme the {@code index} parameter is 0.
     * <p>
     * RFC 3986.
     * <pre>
     *      scheme        = ALPHA *( ALPHA / DIGIT / "+" / "-" / "." )
     *
     *      ALPHA          =  %x41-5A / %x61-7A   ; A-Z / a-z
     *      DIGIT          =  %x30-39             ; 0-9
     * </pre>
     *
     * @param index denotes place in the string
     * @return {@code true} if is legal or {@code false}
     */
    private static boolean isSchemeChar(int index, char cur) {
        if (('a' <= cur && cur <= 'z') || ('A' <= cur && cur <= 'Z')) {
            return true;
        } else if (index > 0
                && (('0' <= cur && cur <= '9') || cur == '+' || cur == '-' || cur == '.')) {
            return true;
        }
        return false;
    }

    /**
     * Strips bidi marks from the url and prepends "http://" if the url has no scheme.
     *
     * @param url a non-null parameter.
     * @return a non-null string. Empty string if a parameter is empty.
     */
    @NonNull
    public static String normalizeUrl(@NonNull String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        url = stripBidiMarks(url);
        if (StringUtils.isEmpty(getScheme(url))) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * Returns the scheme part of the string, if existed.
     *
     * @param url a non null string
     * @return a scheme part of the string, or {@code null} if not present.
     */
    @Nullable
    public static String getScheme(@NonNull final String url) {
        final int limit = url.indexOf(':');
        // A missing colon or one at index 0 means there is no scheme.
        if (limit < 1) {
            return null;
        }
        for (int i = 0; i < limit; i++) {
            if (!isSchemeChar(i, url.charAt(i))) {
                return null;
            }
        }
        // Locale.US keeps lowercasing independent of the device locale.
        return url.substring(0, limit).toLowerCase(Locale.US);
    }
}
