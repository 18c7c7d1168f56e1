/*
 * Keeps TextAcceptListener's back-mode handling and overrides only answer, which finishes this
 * activity and those below it with the same affinity.
 */
package unnamed;

import android.app.Activity;

/**
 * Declining outside back mode closes every screen of the task.
 */
public class TextDeclineListener extends TextAcceptListener {
    public TextDeclineListener(Activity activity, boolean back) {
        super(activity, back);
    }

    @Override
    protected void answer(Activity activity) {
        activity.finishAffinity();
    }
}
