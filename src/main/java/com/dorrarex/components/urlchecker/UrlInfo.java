package com.dorrarex.components.urlchecker;

/**
 * <p> Information about verdict of given URL </p>
 */
public class UrlInfo {
    public int mVerdict;

    /** Bit mask of url info categories
     * @see UrlCategory */
    public long mCategories;
    /**
     * This may be null, and UrlChecker then treats it as an empty set.
     */
    public UrlCategoryExt[] extCategories;
}
