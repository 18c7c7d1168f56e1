/*
 * A click on the EULA screen runs accept, which loads the agreement documents, sets non-GDPR mode,
 * then opens the main screen and finishes the current activity, in that order.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorrarex.agreements.Agreements;
import com.evvania.qrscanner.ui.EulaActivity;
import com.evvania.qrscanner.ui.MainActivity;

/**
 * Accepts the agreements the way the wizard's non-GDPR accept does, then goes on to the main
 * screen.
 */
public class EulaAcceptListener implements View.OnClickListener {
    private final EulaActivity activity;

    public EulaAcceptListener(EulaActivity activity) {
        this.activity = activity;
    }

    static void accept(Activity activity) {
        Agreements agreements = AgreementsComponent.create().agreements();
        // blockingAwait holds the click thread until the document stream completes and rethrows
        // its error, which skips the mode change and the navigation.
        agreements.getAgreementDocuments().ignoreElements().blockingAwait();
        agreements.setGdprMode(Agreements.GdprMode.NonGdpr);
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        accept(activity);
    }
}
