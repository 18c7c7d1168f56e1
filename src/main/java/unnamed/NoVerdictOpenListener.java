/*
 * Adds no behaviour; it passes the activity, the browser flag and the url straight to
 * ThreatOpenListener.
 */
package unnamed;

import android.app.Activity;

/**
 * A link with no verdict opens the same way as a threat the user opens anyway.
 */
public class NoVerdictOpenListener extends ThreatOpenListener {
    public NoVerdictOpenListener(Activity activity, boolean browser, String url) {
        super(activity, browser, url);
    }
}
