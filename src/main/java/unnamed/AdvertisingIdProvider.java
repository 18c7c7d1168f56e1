/*
 * One call that returns the advertising id as a string.
 */
package unnamed;

/**
 * Source of the advertising id; null when it can not be had.
 */
public interface AdvertisingIdProvider {
    String getAdvertisingId();
}
