/*
 * Normalizes a URL, asks native code for its category and verdict, then reports the result to a
 * UrlFilter listener and an optional UrlCheckListener. Each check records the normalized URL in a
 * deque of recent requests. The phishing, malware, spam and safe notifications are skipped when
 * the same URL was already seen within two seconds, but the callback is not deduplicated. init
 * sets up native state in the constructor, and free releases it in finalize.
 */
package com.dorrarex.components.urlchecker;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import unnamed.UrlCheckListener;
import unnamed.UrlFilter;
import unnamed.UrlNormalizer;

/**
 * <p> This component checks URLs that the user visits to determine their category and verdict.
 */
public class UrlChecker {
    private static final String TAG = "UrlChecker";

    private long mUrlChecker;

    private final long handle;
    private final UrlFilter listener;
    private final UrlCheckListener callback;

    private final Collection<String> pendingUrls = new ArrayList<>();
    /**
     * Holds only requests from the last two seconds and is pruned on each record; 10 is just the
     * initial capacity, not a limit.
     */
    private final ArrayDeque<RecentRequest> recentRequests = new ArrayDeque<>(10);

    static class RecentRequest {
        final String url;
        final long timestamp;

        RecentRequest(String url, long timestamp) {
            this.url = url;
            this.timestamp = timestamp;
        }
    }

    public UrlChecker(UrlFilter listener, long callbackId) {
        this(listener, callbackId, null);
    }

    /**
     * init must succeed before any field is set, so a nonzero result throws and no UrlChecker is
     * created. callbackId becomes the handle passed to every native checkUrl call.
     */
    public UrlChecker(UrlFilter listener, long callbackId, UrlCheckListener callback) {
        prepare();
        if (init() != 0) {
            throw new RuntimeException("Failed to initialize url_checker");
        }
        this.listener = listener;
        this.handle = callbackId;
        this.callback = callback;
    }

    private void notifyVerdict(UrlInfo info, String url, String normalizedURL, UrlCheckerClientEnum client) {
        // Recording comes first so that isRepeatedRequest sees this request as the newest entry
        // and never reads an empty deque.
        recordRequest(normalizedURL);
        if ((info.mCategories & UrlCategory.Phishing.getMask()) != 0) {
            if (!isRepeatedRequest())
                listener.isPhishing(normalizedURL);
        }
        if ((info.mCategories & UrlCategory.Malware.getMask()) != 0) {
            if (!isRepeatedRequest())
                listener.isMalicious(normalizedURL);
        }

        if(containsCategory(info.extCategories, UrlCategoryExt.UFOAdware)) {
            if (!isRepeatedRequest())
                listener.isSpam(normalizedURL);
        }

        if(containsCategory(info.extCategories, UrlCategoryExt.UFOOther)) {
            if (!isRepeatedRequest())
                listener.isSafe(normalizedURL);
        }

        // The callback gets the raw URL rather than the normalized one. onUrlCheckStarted fires on
        // each check, and onUrlChecked fires only when the verdict equals 2.
        if (callback != null) {
            callback.onUrlCheckStarted(url);
            if (info.mVerdict == 2)
                callback.onUrlChecked(url, client, info);
        }
    }

    private void recordRequest(String normalizedURL) {
        Iterator<RecentRequest> i = recentRequests.iterator();
        long currentTime = System.currentTimeMillis();
        while (i.hasNext()) {
            RecentRequest req = i.next();
            // Entries more than 2000 ms old are dropped, and one exactly 2000 ms old stays.
            // Example: at t=5000 an entry from t=2500 is removed and one from t=3000 is kept.
            if (currentTime - req.timestamp > 2 * 1000) {
                recentRequests.remove(req);
            }
        }
        recentRequests.offer(new RecentRequest(normalizedURL, currentTime));
    }

    /**
     * Returns true when an earlier entry within 2 seconds has the URL of the newest one. The deque
     * must not be empty.
     */
    private boolean isRepeatedRequest() {
        Iterator<RecentRequest> i = recentRequests.descendingIterator();
        RecentRequest last = i.next();
        while (i.hasNext()) {
            RecentRequest req = i.next();
            if (last.timestamp - req.timestamp <= 2 * 1000) {
                if (last.url.equals(req.url)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean containsCategory(UrlCategoryExt[] categories, UrlCategoryExt searchedCategory) {
        if(categories == null) return false;

        return contains(categories, searchedCategory);
    }

    /**
     * Matches by identity or equals; searching for null returns true only if the array has a null
     * element.
     */
    private static <T> boolean contains(T[] array, T v) {
        if (v == null) {
            for (T e : array)
                if (e == null) {
                    return true;
                }
        } else {
            for (T e : array)
                if (e == v || v.equals(e)) {
                    return true;
                }
        }

        return false;
    }


    private void prepare() {
    }

    private native int init();

    private native void free();

    private native UrlInfo checkUrl(long handle, String normalizedUrl, boolean isSms);

    /**
     * <p> Checks category of given URL </p>
     *
     * @param url    given URL
     * @param client Enum of UrlChecker request client
     * @return Information about category and verdict of given URL
     */
    public UrlInfo check(String url, UrlCheckerClientEnum client) {
        String normalizedUrl = UrlNormalizer.normalizeUrl(url);
        // The SMS flag is true only for UrlCheckerClientEnum.SmsClient; every other client is
        // checked as a non-SMS request.
        UrlInfo info = checkUrl(this.handle, normalizedUrl, client == UrlCheckerClientEnum.SmsClient);
        notifyVerdict(info, url, normalizedUrl, client);
        return info;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            free();
        } finally {
            super.finalize();
        }
    }
}
