/*
 * Screen for the agreements outside GDPR, driven by a WizardPresenter. Injection in onCreate
 * supplies the presenter; onViewCreated registers this fragment as its view and wires the text
 * spans and the button; onDestroyView detaches it. A tap on a span passes its index to
 * presenter.navigate. The PresenterView callbacks showLicense and showPrivacyPolicy each open an
 * AgreementFragment over this one.
 */
package unnamed;

import static unnamed.NullChecks.checkNotNull;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrarex.uikit2.components.gdpr.GdprTermsAndConditionsNonGdprView;

public class NonGdprAgreementsFragment extends Fragment implements PresenterView {

    WizardPresenter presenter;

    @Override
    public void showLicense() {
        // Uses the plain license document, unlike the GDPR screen, which opens the EULA with the
        // gdpr_license text.
        AgreementFragment.showLicense(this);
    }

    @Override
    public void showPrivacyPolicy() {
        AgreementFragment.showPrivacyPolicy(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrwComponent.create(checkNotNull(getActivity())).injectNonGdprAgreements(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(FrwResources.Layouts.fragment_frw_agreements_non_gdpr, container, false);
    }

    @Override
    public void onDestroyView() {
        // Detach before the view goes, so the presenter stops referring to it.
        presenter.detach(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.setView(this);
        final GdprTermsAndConditionsNonGdprView agreementsNonGdprView = (GdprTermsAndConditionsNonGdprView) view;
        agreementsNonGdprView.setSpannableListener((index, spannElementId, value) -> {
            Log.i("NonGdprFragment", String.format("onSpannableClick: index = %d, id = %d, value %s", index, spannElementId, value));
            // Only the span index drives navigation; the id and value are only logged.
            presenter.navigate(index);
        });
        agreementsNonGdprView.setOnButtonClickListener(v -> presenter.observeAgreements());
    }
}
