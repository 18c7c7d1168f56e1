/*
 * A click starts the licence text activity from the EULA activity with BACK_KEY set to true; the
 * EULA activity is not finished, so it stays below it in the back stack.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.evvania.qrscanner.ui.EulaActivity;
import com.evvania.qrscanner.ui.EulaTextActivity;

/**
 * Opens the licence text in back mode, so its buttons return to the EULA screen.
 */
public class EulaLinkListener implements View.OnClickListener {
    private final EulaActivity activity;

    public EulaLinkListener(EulaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, EulaTextActivity.class).putExtra("BACK_KEY", true));
    }
}
