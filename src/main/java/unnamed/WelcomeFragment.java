/*
 * Shows the first-run welcome screen and picks the GDPR or non-GDPR layout from Agreements.
 * onCreate injects agreements and the presenter through FrwComponent, so both are set before
 * onCreateView reads agreements. onViewCreated attaches the presenter and sends the screen's link,
 * button and bottom-text clicks to it, and onDestroyView detaches it, which disposes the
 * presenter's subscriptions.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrarex.agreements.Agreements;
import com.dorrarex.uikit2.components.gdpr.GdprWelcomeScreenView;

public class WelcomeFragment extends Fragment implements WelcomeView {
  Agreements agreements;
  WelcomePresenter presenter;

  @Override
  public void showLicense() {
    AgreementFragment.showLicense(this);
  }

  @Override
  public void showPrivacyPolicy() {
    AgreementFragment.showPrivacyPolicy(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needs an attached activity; injection must run here because onCreateView dereferences
    // agreements.
    FrwComponent.create(NullChecks.checkNotNull(getActivity()))
            .injectWelcome(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final int layoutId;
    // If acceptance is required, the GDPR layout is used; otherwise the non-GDPR one.
    if (agreements.isAcceptanceRequired()) {
      layoutId = R.layout.fragment_frw_welcome_gdpr;
    } else {
      layoutId = R.layout.fragment_frw_welcome_non_gdpr;
    }
    return inflater.inflate(layoutId, container, false);
  }

  @Override
  public void onDestroyView() {
    // Detaching before super clears the presenter's subscriptions and its view reference, so it no
    // longer calls back into this fragment.
    presenter.detach(this);
    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // setView must run before the listeners are set, because a link tap calls navigate, which uses
    // the view.
    presenter.setView(this);
    GdprWelcomeScreenView welcomeScreen = view.findViewById(R.id.gdpr_view_welcome_screen);
    // The first argument is the link's index among the text's items (0 or 1), which presenter.navigate takes.
    welcomeScreen.setSpannableListener((start, end, type) -> presenter.navigate(start));
    // The main button accepts the agreements; the bottom text switches to the other agreements
    // step through showNextStep.
    welcomeScreen.setOnButtonClickListener(button -> presenter.acceptAgreements());
    welcomeScreen.setOnBottomTextClickListener(button -> presenter.showNextStep());
  }
}
