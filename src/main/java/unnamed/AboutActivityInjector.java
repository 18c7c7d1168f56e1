/*
 * Static setters that a component calls to fill an AboutActivity's package-visible fields with its
 * settings, presenter and agreements.
 */
package unnamed;

import com.dorrarex.about.AboutActivity;
import com.dorrarex.about.AboutPresenter;
import com.dorrarex.agreements.Agreements;

public final class AboutActivityInjector {
    public static void injectStorage(AboutActivity instance, ProductInfo storage) {
        instance.storage = storage;
    }

    /**
     * The presenter arrives untyped and is cast, so passing any other type throws
     * ClassCastException.
     */
    public static void injectPresenter(AboutActivity instance, Object presenter) {
        instance.presenter = (AboutPresenter) presenter;
    }

    public static void injectAgreements(AboutActivity instance, Agreements agreements) {
        instance.agreements = agreements;
    }
}
