/*
 * Stateless factory shared as one static instance; each get builds Agreements through
 * AboutModule.provideAgreements, which creates a new AgreementsComponent every time, and
 * null-checks the result.
 */
package unnamed;

import com.dorrarex.agreements.Agreements;

public final class AgreementsFactory implements Factory<Agreements> {

  private static final AgreementsFactory INSTANCE = new AgreementsFactory();

  public static AgreementsFactory create() {
    return INSTANCE;
  }

  public Agreements getAgreements() {
    return NullChecks.checkNotNull(AboutModule.provideAgreements(), "Cannot return null from a non-@Nullable @Provides method");
  }

    @Override
    public Agreements get() {
      return getAgreements();
    }
}
