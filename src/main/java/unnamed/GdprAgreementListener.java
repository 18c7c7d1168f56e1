/*
 * Callbacks for opening the license, privacy policy and marketing texts.
 */
package unnamed;

interface GdprAgreementListener {
    void showLicense();

    void showPrivacyPolicy();

    void showMarketing();
}
