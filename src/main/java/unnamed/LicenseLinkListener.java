/*
 * Click handler that opens a text from a raw resource in its own dialog. The activity and the
 * resource ids are kept from construction, and each click builds and shows a new Dialog holding a
 * fresh AgreementTextView.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dorrarex.uikit2.components.common.AgreementTextView;

/**
 * Shows the raw text under its header in the view the agreements screens use (AgreementTextView),
 * in a full-screen dialog whose back arrow closes it. appendLicense is not read: the text is
 * shown as it is.
 */
public class LicenseLinkListener implements View.OnClickListener {
    private final Activity activity;
    private final int rawId;
    private final int headerId;

    public LicenseLinkListener(Activity activity, int rawId, boolean appendLicense, int headerId) {
        this.activity = activity;
        this.rawId = rawId;
        this.headerId = headerId;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar);
        // Built from the dialog's context rather than the activity, so the view takes the dialog's
        // theme.
        AgreementTextView text = AgreementTextView.newBuilder(dialog.getContext())
                .setTitleRes(headerId).setContentResId(rawId).build();
        text.getToolbar().setNavigationIcon(FrwResources.Drawables.abc_ic_ab_back_material);
        // The lambda captures this click's dialog, so the arrow closes only the dialog it belongs
        // to.
        text.getToolbar().setNavigationOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(text);
        dialog.show();
    }
}
