/*
 * Creates GdprAgreementsPresenter instances from a provider of AgreementsModel; get returns the
 * same kind of result, untyped.
 */
package unnamed;

public final class GdprAgreementsPresenterFactory implements Factory {

    private final Provider<AgreementsModel> provider;

    public GdprAgreementsPresenterFactory(Provider<AgreementsModel> provider) {
        this.provider = provider;
    }

    public static GdprAgreementsPresenterFactory create(Provider<AgreementsModel> provider) {
        return new GdprAgreementsPresenterFactory(provider);
    }

    @Override
    public Object get() {
        return createPresenter();
    }

    /**
     * Every call builds a new presenter with whatever the provider returns at that moment.
     */
    public GdprAgreementsPresenter createPresenter() {
        return new GdprAgreementsPresenter(provider.get());
    }
}
