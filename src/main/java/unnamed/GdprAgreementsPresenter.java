/*
 * Holds the agreements model, the current listener and the subscriptions it started.
 * requestAgreements subscribes to the model's acceptance flow, dispatchAgreementClick maps an
 * agreement type to a listener call, and detach disposes the subscriptions and drops the listener.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorrarex.uikit2.components.gdpr.GdprAgreementType;

import io.reactivex.disposables.CompositeDisposable;

class GdprAgreementsPresenter {

    @NonNull
    private final AgreementsModel settings;

    @NonNull
    private final CompositeDisposable disposables;

    @Nullable
    private GdprAgreementListener listener;

    GdprAgreementsPresenter(@NonNull AgreementsModel settings) {
        this.settings = settings;
        this.disposables = new CompositeDisposable();
    }

    void requestAgreements() {
        // The subscription is kept in disposables so that detach can cancel it.
        disposables.add(settings.getAcceptanceFlow().subscribe());
    }

    /**
     * Needs a listener from setListener first; types other than the three handled here are
     * ignored.
     */
    void dispatchAgreementClick(GdprAgreementType gdprAgreementType) {

        if (GdprAgreementType.LicenseAgreement == gdprAgreementType) {
            listener.showLicense();
        } else if (GdprAgreementType.PrivacyPolicy == gdprAgreementType) {
            listener.showPrivacyPolicy();
        } else if (GdprAgreementType.KsnMarketing == gdprAgreementType) {
            listener.showMarketing();
        }
    }

    public void setListener(@NonNull final GdprAgreementListener listener) {
        this.listener = listener;
    }

    public void detach(@NonNull final GdprAgreementListener listener) {
        // clear disposes every held subscription but keeps the container usable for later
        // requestAgreements calls.
        disposables.clear();
        this.listener = null;
    }
}
