/*
 * Click listener whose onClick either finishes the activity in back mode or calls the overridable
 * answer hook. The base hook passes the activity to EulaAcceptListener.accept, and subclasses
 * replace only that hook.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The licence text's buttons. In back mode the licence was opened from the EULA screen, and both
 * return to it; otherwise each gives its answer (here: accept).
 */
public class TextAcceptListener implements View.OnClickListener {
    private final Activity activity;
    private final boolean back;

    public TextAcceptListener(Activity activity, boolean back) {
        this.activity = activity;
        this.back = back;
    }

    protected void answer(Activity activity) {
        EulaAcceptListener.accept(activity);
    }

    @Override
    public void onClick(View v) {
        if (back) {
            activity.finish();
        } else {
            answer(activity);
        }
    }
}
