/*
 * Static one-line pass-throughs to View.setOnClickListener and View.findViewById, taking the view
 * as the first argument.
 */
package unnamed;

import android.view.View;

/**
 * Small view helpers shared by the uikit views.
 */
public final class ViewUtils {

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /**
     * Returns null when the root has no view with that id.
     */
    public static View findView(View root, int id) {
        return root.findViewById(id);
    }
}
