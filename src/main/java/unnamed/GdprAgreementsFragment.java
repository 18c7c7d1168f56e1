/*
 * Screen for the GDPR agreements. The presenter is injected in onCreate, registered as this
 * fragment's listener once the view exists, and released in onDestroyView. A click on a condition
 * goes through GdprTypeListener to the presenter, which calls back into the show methods here;
 * each of them opens an AgreementFragment over this one. The button asks the presenter to request
 * the agreements.
 */
package unnamed;

import static unnamed.NullChecks.checkNotNull;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrarex.uikit2.components.gdpr.GdprTermsAndConditionsView;

public class GdprAgreementsFragment extends Fragment implements GdprAgreementListener {

    GdprAgreementsPresenter presenter;

    @Override
    public void showLicense() {
        AgreementFragment.showEulaAgreement(this);
    }

    @Override
    public void showPrivacyPolicy() {
        AgreementFragment.showPrivacyPolicy(this);
    }

    @Override
    public void showMarketing() {
        AgreementFragment.showMarketing(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills presenter, so it must run before onViewCreated and onDestroyView use it.
        FrwComponent.create(checkNotNull(getActivity()))
                .injectGdprAgreements(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(FrwResources.Layouts.fragment_frw_agreements_gdpr, container, false);
    }

    @Override
    public void onDestroyView() {
        // Detaching before the view goes clears the presenter's subscriptions and its listener
        // reference.
        presenter.detach(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the click handlers are attached, because dispatchAgreementClick calls the
        // listener without a null check.
        presenter.setListener(this);
        final GdprTermsAndConditionsView termsAndConditionsView = (GdprTermsAndConditionsView) view;
        termsAndConditionsView.setOnShowConditionListener(GdprTypeListener.create(presenter));
        termsAndConditionsView.setOnButtonClickListener(v -> presenter.requestAgreements());
    }
}
