/*
 * Click listener on the threat screen that opens url either through an ACTION_VIEW intent or
 * through QrContentRouter.openContentWithHistory. It then finishes the activity in both cases.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the link anyway: in a browser when browser is set, else in the app's link screen without
 * a new check. The threat screen then closes.
 */
public class ThreatOpenListener implements View.OnClickListener {
    private final Activity activity;
    private final boolean browser;
    private final String url;

    public ThreatOpenListener(Activity activity, boolean browser, String url) {
        this.activity = activity;
        this.browser = browser;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (browser) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            QrContentRouter.openContentWithHistory(activity, url, true, -1);
        }
        // This runs on both branches, so the threat screen never stays open after a choice.
        activity.finish();
    }
}
