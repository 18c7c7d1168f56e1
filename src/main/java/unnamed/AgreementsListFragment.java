/*
 * Fills the inflated list with agreement titles, choosing the items from the Agreements mode, and
 * opens the matching raw text through AgreementFragment when one is tapped. agreements is injected
 * in onCreate, which runs before onViewCreated reads it.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrarex.agreements.Agreements;

/**
 * Lists the agreements of the current mode; each item opens its text.
 */
public class AgreementsListFragment extends Fragment {
    public static final String TAG = AgreementsListFragment.class.getName();

    Agreements agreements;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgreementsComponent.create().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.fragment_agreements_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ViewGroup list = view.findViewById(R.id.agreements_list);
        // The mode is read once per view creation, so a later mode change shows only when the view
        // is rebuilt.
        final boolean gdpr = agreements.isAcceptanceRequired();
        // In Gdpr mode the items are the GDPR EULA, privacy policy, marketing and third-party
        // code; otherwise they are the base EULA, privacy policy and third-party code.
        addItem(list, gdpr ? AppResources.StringRes.str_array_about_agreements_list_eula_gdpr : AppResources.StringRes.str_array_about_agreements_list_eula_base,
                gdpr ? AppResources.RawRes.gdpr_license : AppResources.RawRes.license);
        addItem(list, AppResources.StringRes.str_array_about_agreements_list_pp, AppResources.RawRes.privacy_policy);
        if (gdpr) {
            addItem(list, AppResources.StringRes.str_array_about_agreements_list_ksn_marketing, AppResources.RawRes.marketing);
        }
        addItem(list, AppResources.StringRes.str_array_about_agreements_list_third_party_code, AppResources.RawRes.legal_3pc);
    }

    private void addItem(ViewGroup list, int titleRes, int contentRes) {
        // Inflated with the list as parent but not attached, so it gets the list's layout params
        // before addView adds it.
        final TextView item = (TextView) LayoutInflater.from(list.getContext()).inflate(R.layout.item_agreements_list, list, false);
        item.setText(titleRes);
        // Each listener captures its own title and content ids, so the tapped item opens its own
        // text.
        item.setOnClickListener(v -> AgreementFragment.showAgreement(this, titleRes, contentRes));
        list.addView(item);
    }
}
