/*
 * Gives one yes-or-no verdict per category for a URL string.
 */
package unnamed;

import android.support.annotation.NonNull;

/**
 * Filters urls.
 */
public interface UrlFilter {

    boolean isSafe(@NonNull String url);

    boolean isMalicious(@NonNull String url);

    boolean isPhishing(@NonNull String url);

    boolean isSpam(@NonNull String url);

}
