/*
 * Shows a legal text screen. A static show method builds this fragment with a title resource id
 * and a content resource id in its arguments, then adds it over the calling fragment and puts it
 * on the back stack. On creation the two ids are read back from the arguments and the view is
 * built in code as an AgreementTextView. Its toolbar back arrow routes to the activity's back
 * handling, which pops the entry again.
 */
package unnamed;

import static unnamed.NullChecks.checkNotNull;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrarex.uikit2.components.common.AgreementTextView;

public class AgreementFragment extends Fragment {
    /**
     * Argument keys: newInstance writes them and onCreate reads them, so both must use these same
     * constants.
     */
    private static final String TITLE_RES = "title_res";
    private static final String CONTENT_RES = "content_res";
    private int titleRes;
    private int contentRes;


    /**
     * The ids travel in the fragment arguments rather than in fields, because the framework keeps
     * arguments when it recreates the fragment.
     */
    private static AgreementFragment newInstance(int title, int content) {
        final AgreementFragment agreementFragment = new AgreementFragment();
        final Bundle args = new Bundle();
        args.putInt(TITLE_RES, title);
        args.putInt(CONTENT_RES, content);
        agreementFragment.setArguments(args);
        return agreementFragment;
    }

    /**
     * Pairs the EULA toolbar title with the gdpr_license document, whereas showLicense pairs the
     * same title with the license document.
     */
    static void showEulaAgreement(@NonNull final Fragment fragment) {
        showAgreement(fragment, FrwResources.Strings.eula_toolbar_text, FrwResources.LegalDocuments.gdpr_license);
    }

    static void showAgreement(@NonNull final Fragment fragment, int title, int content) {
        AgreementFragment agreementFragment = AgreementFragment.newInstance(title, content);
        // Hides the caller instead of replacing it, so its view remains. The back stack entry
        // makes Back remove this fragment and show the caller again. The caller must be attached to a
        // fragment manager.
        checkNotNull(fragment.getFragmentManager())
                .beginTransaction()
                .hide(fragment)
                .add(FrwResources.Ids.content, agreementFragment, agreementFragment.getClass().getName())
                .addToBackStack(agreementFragment.getClass().getName())
                .commit();
    }

    static void showLicense(@NonNull final Fragment fragment) {
        showAgreement(fragment, FrwResources.Strings.eula_toolbar_text, FrwResources.LegalDocuments.license);
    }

    static void showPrivacyPolicy(Fragment fragment) {
        showAgreement(fragment, FrwResources.Strings.policy_toolbar_text, FrwResources.LegalDocuments.privacy_policy);
    }

    static void showMarketing(@NonNull final Fragment fragment) {
        showAgreement(fragment, FrwResources.Strings.statement_marketing_toolbar_text, FrwResources.LegalDocuments.marketing);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments as set by newInstance; without them checkNotNull fails here.
        final Bundle args = checkNotNull(getArguments());
        titleRes = args.getInt(TITLE_RES);
        contentRes = args.getInt(CONTENT_RES);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // The view is built in code rather than inflated from a layout, and the builder gets the
        // two ids read in onCreate.
        return AgreementTextView.newBuilder(getContext())
                .setTitleRes(titleRes)
                .setContentResId(contentRes)
                .build();
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast holds because onCreateView returns an AgreementTextView.
        AgreementTextView agreementTextView = ((AgreementTextView) view);
        agreementTextView.getToolbar().setNavigationIcon(FrwResources.Drawables.abc_ic_ab_back_material);
        // The back arrow defers to the activity, which pops the back stack entry added by
        // showAgreement and shows the hidden caller again.
        agreementTextView.getToolbar()
                .setNavigationOnClickListener(v -> checkNotNull(getActivity()).onBackPressed());
    }
}
