/*
 * All methods take no arguments and return nothing, so the implementation decides what each tap
 * does.
 */
package unnamed;

/**
 * Receives the About screen's support, legal and social taps.
 */
public interface SocialActionSink {
    void writeToSupport();

    void viewEula();

    void view3pc();

    void socialFacebook();

    void socialVk();

    void socialTwitter();

    void socialYoutube();

    void socialInstagram();
}
