/*
 * Callback with one method for the end of a banner slide.
 */
package unnamed;

/**
 * Called when a banner slide animation ends.
 */
public interface BannerAnimationCallback {
    void onAnimationFinished();
}
