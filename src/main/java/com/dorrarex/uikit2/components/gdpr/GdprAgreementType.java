/*
 * Four consent kinds. GdprCheckView maps its layout_gdpr_type integer to these by ordinal.
 */
package com.dorrarex.uikit2.components.gdpr;

public enum GdprAgreementType {
    LicenseAgreement,
    PrivacyPolicy,
    KsnFunctional,
    KsnMarketing
}
