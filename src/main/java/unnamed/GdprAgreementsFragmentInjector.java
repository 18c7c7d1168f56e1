/*
 * Assigns a GdprAgreementsFragment's presenter field from an untyped object by casting it. A null
 * presenter is assigned as null, and a null fragment throws NullPointerException.
 */
package unnamed;

import android.support.annotation.NonNull;

public final class GdprAgreementsFragmentInjector {

    /**
     * Throws ClassCastException unless presenter is a GdprAgreementsPresenter.
     */
    public static void injectPresenter(@NonNull GdprAgreementsFragment agreementsFragment,
                                       @NonNull Object presenter) {
        agreementsFragment.presenter = (GdprAgreementsPresenter) presenter;
    }
}
