/*
 * Adapts the terms view's condition-click callback to the presenter. Each agreement type the view
 * reports is passed unchanged to dispatchAgreementClick, which picks the matching show call on the
 * listener. Instances come only from create, because the constructor is private.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.dorrarex.uikit2.components.gdpr.GdprAgreementType;
import com.dorrarex.uikit2.components.gdpr.GdprTermsAndConditionsView;

final class GdprTypeListener implements GdprTermsAndConditionsView.OnShowConditionListener {

    private final GdprAgreementsPresenter presenter;

    private GdprTypeListener(GdprAgreementsPresenter presenter) {
        this.presenter = presenter;
    }

    static GdprTermsAndConditionsView.OnShowConditionListener create(@NonNull GdprAgreementsPresenter presenter) {
        return new GdprTypeListener(presenter);
    }

    @Override
    public void onShowCondition(@NonNull GdprAgreementType gdprAgreementType) {
        presenter.dispatchAgreementClick(gdprAgreementType);
    }
}
