/*
 * Click listener that first passes its FA.ActionsSocial value to FA.reportEvent and then starts an
 * ACTION_VIEW intent for the stored url through the given activity. All three values are fixed at
 * construction.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evvania.analytics.FA;

/**
 * Reports the action, then opens the address.
 */
public class SocialLinkListener implements View.OnClickListener {
    private final Activity activity;
    private final String url;
    private final FA.ActionsSocial action;

    public SocialLinkListener(Activity activity, String url, FA.ActionsSocial action) {
        this.activity = activity;
        this.url = url;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        FA.reportEvent(action);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
