package unnamed;

import com.dorrarex.agreements.Agreements;

/**
 * Stateless. Each get() creates a new AgreementsComponent, so reuse relies on a scoped wrapper.
 */
public final class AgreementsFactory implements ValueFactory {

  private static final AgreementsFactory INSTANCE = new AgreementsFactory();

  public static AgreementsFactory create() {
    return INSTANCE;
  }

  public Agreements getAgreements() {
    return InjectChecks.checkNotNull(AboutModule.provideAgreements(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Object get() {
      return getAgreements();
    }
}
